/*
 * Shows a family group page in one of two layouts, chosen once at creation: when jumpFrom is zero
 * or more and the caller package is the family care package, a vertical member list is shown;
 * otherwise the page shows a horizontal member strip with two card grids, one for shared services
 * and one for family care. The activity is the view for a presenter created in initView2. On every
 * resume, refreshPage asks the presenter to reload, and the presenter sends results back through
 * updateFamilyGroup, showContentState and the navigation callbacks. Results from the contact
 * picker, phone binding and account verification return through onActivityResult, keyed by request
 * code. initContent must run setContentView and handleIntent before initView2, because the layout
 * choice and the ViewStub lookup depend on both.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.FamilyMemberHorizontalAdapter;
import com.evmerel.account.adapter.FamilyMemberListAdapter;
import com.evmerel.account.adapter.ServiceCardAdapter;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.FamilyGroupListPresenter;
import com.evmerel.account.contract.FamilyGroupListView;
import com.evmerel.account.family.memberdetails.BaseFamilyGroupActivity;
import com.evmerel.account.family.memberdetails.FamilyMemberDetailsActivity;
import com.evmerel.account.presenter.FamilyGroupListPresenterImpl;
import com.evmerel.account.widget.SmoothScrollLayoutManager;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.listener.FamilyGroupDialogListener.InviteDialogListener;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * Holds the presenter, the launch source and the group passed in the intent. contentView is
 * assigned once, in initView2, and every later UI update is routed through it.
 */
public class FamilyGroupListActivity extends BaseFamilyGroupActivity implements FamilyGroupListView, InviteDialogListener {
    private static final String TAG = "FamilyGroupListActivity";
    private FamilyGroupListPresenter presenter;
    /**
     * Launch source from the "jumpFrom" extra, default 0. Values of 0 or more count as opened from
     * elsewhere (isJumpFromOther). The values -2 and 1 also enable auto show in the member list
     * layout.
     */
    private int jumpFrom = 0;
    private LoadingViewOS2 loadingView;
    private ViewGroup contentContainer;
    private ContentView contentView;
    /**
     * Group passed by the caller, or null. When it is present and jumpFrom is negative,
     * refreshPage shows it directly instead of querying the group again. It also supplies the
     * group id for contact invitations.
     */
    private HasFamilyGroup familyGroup;
    /**
     * A single Toast is kept so that repeated messages replace its text instead of queueing new
     * toasts.
     */
    private Toast toast;

    /**
     * Strategy for the two layouts. Each subclass names a ViewStub id, binds its views after
     * inflation and applies the presenter's updates. The empty default methods let a subclass
     * ignore updates for views it does not have.
     */
    abstract class ContentView {
        abstract int getLayoutId();

        abstract void bindViews(View contentView);

        public abstract void refreshAdapters();

        public abstract void hideContent();

        public abstract void showContent();

        abstract void updateMembers(List<Visitable> members, int familyTotal);

        void updateFamilyCareContent(List<Visitable> familyCares) {
        }

        void updateSharedServiceContent(List<Visitable> sharedServices) {
        }

        void setManageVisible(boolean showManage) {
        }

        /**
         * A ViewStub can be inflated only once, so this runs once, from initView2. The other
         * methods use the bound views without null checks, so they assume this has already run.
         */
        void inflateContent() {
            ViewStub stub = findViewById(getLayoutId());
            View contentView = stub.inflate();
            bindViews(contentView);
        }

        void setupTitle() {
        }
    }

    /**
     * Default layout: a horizontal member strip with a member count and a manage button, followed
     * by two card grids. Each grid hides itself, together with its title, when its list is empty.
     */
    class FamilyCareContent extends ContentView {
        private ViewGroup familyCareContainer;
        private ViewGroup sharedServiceContainer;
        private RecyclerView familyMemberList;
        private RecyclerView sharedServiceList;
        private RecyclerView familyCareList;
        private TextView sharedServiceTitle;
        private TextView familyCareTitle;
        private ServiceCardAdapter sharedServiceAdapter;
        private ServiceCardAdapter familyCareAdapter;
        private FamilyMemberHorizontalAdapter familyMemberAdapter;
        private TextView memberCountText;
        private TextView manageButton;

        @Override
        int getLayoutId() {
            // ViewStub id inside family_group_list_activity that inflateContent looks up for this
            // layout.
            return 2131296883;
        }

        @Override
        void bindViews(View contentView) {
            sharedServiceTitle = contentView.findViewById(R.id.shared_service_title);
            familyCareTitle = contentView.findViewById(R.id.family_care_title);
            familyMemberList = contentView.findViewById(R.id.family_member_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(FamilyGroupListActivity.this, LinearLayoutManager.HORIZONTAL, false);
            familyMemberList.setLayoutManager(layoutManager);
            // Each adapter starts with the presenter's current list and takes the presenter as its
            // click handler. The update methods later replace the data in these same adapters.
            familyMemberAdapter = new FamilyMemberHorizontalAdapter(presenter.getMemberList(), presenter);
            familyMemberList.setAdapter(familyMemberAdapter);

            // Both card grids use this same column count, read from resources.
            int spanCount = getResources().getInteger(R.integer.service_card_span_cout);
            sharedServiceContainer = contentView.findViewById(R.id.shared_service_container);
            sharedServiceList = contentView.findViewById(R.id.shared_service_list);
            sharedServiceList.setHasFixedSize(false);
            // With nested scrolling and fixed size both off, these lists do not scroll on their
            // own, and their size follows the item count.
            sharedServiceList.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(FamilyGroupListActivity.this, spanCount) {

                @Override
                public boolean l() {
                    return false;
                }
            };
            sharedServiceList.setLayoutManager(gridLayoutManager2);
            sharedServiceAdapter = new ServiceCardAdapter(presenter.getSharedServiceList(), presenter);
            sharedServiceList.setAdapter(sharedServiceAdapter);

            familyCareContainer = contentView.findViewById(R.id.family_care_container);
            familyCareList = contentView.findViewById(R.id.family_care_list);
            familyCareList.setHasFixedSize(false);
            familyCareList.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(FamilyGroupListActivity.this, spanCount) {

                @Override
                public boolean l() {
                    return false;
                }
            };
            familyCareList.setLayoutManager(gridLayoutManager);
            familyCareAdapter = new ServiceCardAdapter(presenter.getFamilyCareList(), presenter);
            familyCareList.setAdapter(familyCareAdapter);

            memberCountText = contentView.findViewById(R.id.member_count_text);
            manageButton = contentView.findViewById(R.id.member_manage_button);

            // Both taps are handed to the presenter: the member count opens the member list, and
            // the manage button opens family management.
            memberCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openMemberList();
                }
            });

            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openFamilyManage();
                }
            });
        }

        /**
         * Calls n on each card adapter that exists. onResume calls this only on foldable devices.
         */
        @Override
        public void refreshAdapters() {
            if (sharedServiceAdapter != null) {
                sharedServiceAdapter.n();
            }
            if (familyCareAdapter != null) {
                familyCareAdapter.n();
            }
        }

        /**
         * Only the member strip is hidden while loading. The service sections keep whatever
         * visibility their update methods last set.
         */
        @Override
        public void hideContent() {
            familyMemberList.setVisibility(View.GONE);
        }

        @Override
        public void showContent() {
            familyMemberList.setVisibility(View.VISIBLE);
        }

        @Override
        void updateFamilyCareContent(List<Visitable> familyCares) {
            VLog.d(TAG, "updateFamilyCareContent");
            // An empty list hides the title and the container and returns early, so the adapter
            // keeps its old data until a non-empty list shows the section again.
            if (ListUtils.isEmpty(familyCares)) {
                VLog.d(TAG, "updateFamilyCareContent size is empty");
                familyCareTitle.setVisibility(View.GONE);
                familyCareContainer.setVisibility(View.GONE);
                return;
            } else {
                familyCareTitle.setVisibility(View.VISIBLE);
                familyCareContainer.setVisibility(View.VISIBLE);
            }

            // Reuses the adapter built in bindViews; a new adapter is attached only when none
            // exists.
            if (familyCareAdapter == null) {
                familyCareAdapter = new ServiceCardAdapter(familyCares, presenter);
                familyCareList.setAdapter(familyCareAdapter);
            } else {
                familyCareAdapter.updateData(familyCares);
            }
        }

        @Override
        void updateMembers(List<Visitable> members, int familyTotal) {
            if (familyMemberAdapter == null) {
                familyMemberAdapter = new FamilyMemberHorizontalAdapter(members, presenter);
                familyMemberList.setAdapter(familyMemberAdapter);
            } else {
                familyMemberAdapter.updateData(members);
            }

            // A total of zero or less hides the count and clears its text. Otherwise the total
            // fills vigour_current_member_num; for example, familyTotal 3 passes "3" as the format
            // argument.
            if (familyTotal <= 0) {
                memberCountText.setVisibility(View.GONE);
                memberCountText.setText("");
            } else {
                memberCountText.setVisibility(View.VISIBLE);
                String memberNum = String.valueOf(familyTotal);
                String memberCount = getString(R.string.vigour_current_member_num, memberNum);
                memberCountText.setText(memberCount);
            }
        }

        @Override
        void setManageVisible(boolean showManage) {
            // Follows the showManage flag that the presenter passes to updateFamilyGroup.
            if (showManage) {
                manageButton.setVisibility(View.VISIBLE);
            } else {
                manageButton.setVisibility(View.GONE);
            }
        }

        @Override
        void updateSharedServiceContent(List<Visitable> sharedServices) {
            VLog.d(TAG, "updateSharedServiceContent");
            // Same rule as for family care: an empty list hides the title and container and leaves
            // the adapter untouched.
            if (ListUtils.isEmpty(sharedServices)) {
                VLog.d(TAG, "updateSharedServiceContent size is empty");
                sharedServiceTitle.setVisibility(View.GONE);
                sharedServiceContainer.setVisibility(View.GONE);
                return;
            } else {
                sharedServiceTitle.setVisibility(View.VISIBLE);
                sharedServiceContainer.setVisibility(View.VISIBLE);
            }

            if (sharedServiceAdapter == null) {
                sharedServiceAdapter = new ServiceCardAdapter(sharedServices, presenter);
                sharedServiceList.setAdapter(sharedServiceAdapter);
            } else {
                sharedServiceAdapter.updateData(sharedServices);
            }
        }
    }

    /**
     * Layout used in family care mode: a single vertical member list. Its scroll offset toggles
     * the title divider, and tapping the toolbar title scrolls it back to the top.
     */
    class MemberListContent extends ContentView {
        private RecyclerView memberList;
        private FamilyMemberListAdapter memberAdapter;

        /**
         * Nothing to refresh, because this layout has no card grids.
         */
        @Override
        public void refreshAdapters() {
        }

        @Override
        int getLayoutId() {
            return 2131296876;
        }

        @Override
        void setupTitle() {
            // The title is set only when a toolbar exists.
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.child_manage));
                toolbar.setOnTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScrollHelper.getInstance().scrollToTop(memberList);
                    }
                });
            }
        }

        @Override
        void bindViews(View contentView) {
            memberList = contentView.findViewById(R.id.member_list);
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(FamilyGroupListActivity.this);
            memberList.setLayoutManager(layoutManager);
            memberAdapter = new FamilyMemberListAdapter(presenter.getMemberList(), presenter);
            memberList.setAdapter(memberAdapter);

            // On each scroll, the vertical offset goes to updateTitleBar: an offset of 0 hides the
            // title divider, and any other offset shows it.
            memberList.l(new RecyclerView.s() {
                @Override
                public void b(RecyclerView recyclerView, int dx, int dy) {
                    super.b(recyclerView, dx, dy);
                    int offset = recyclerView.computeVerticalScrollOffset();
                    updateTitleBar(offset);
                }
            });
            // Auto show is enabled only when jumpFrom is -2 or 1. onPause turns it off, and
            // nothing shown here turns it back on.
            presenter.setAutoShowEnabled(isJumpFromSpecial());
        }

        /**
         * familyTotal is ignored because this layout shows no member count.
         */
        @Override
        void updateMembers(List<Visitable> members, int familyTotal) {
            if (memberAdapter == null) {
                memberAdapter = new FamilyMemberListAdapter(members, presenter);
                memberList.setAdapter(memberAdapter);
            } else {
                memberAdapter.updateData(members);
            }
        }

        @Override
        public void hideContent() {
            memberList.setVisibility(View.GONE);
        }

        @Override
        public void showContent() {
            memberList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a group, refreshPage always queries the group through the presenter.
     */
    public static void start(Activity activity, int jumpFrom) {
        start(activity, jumpFrom, null);
    }

    public static void start(Activity activity, int jumpFrom, HasFamilyGroup familyGroup) {
        Intent intent = new Intent(activity, FamilyGroupListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        if (familyGroup != null) {
            intent.putExtra("hasFamilyGroup", familyGroup);
        }
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this page in
        // the task instead of stacking another copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Runs on every resume, and again when request 1 returns result 101. The group is queried when
     * the page was opened from elsewhere or no group was passed; otherwise the passed group is
     * shown directly. For example, jumpFrom -1 with a group in the intent skips the query.
     */
    private void refreshPage() {
        presenter.loadAccountStatus();
        presenter.loadSharedServices();
        presenter.loadFamilyCareServices();
        presenter.loadChildConfig();
        presenter.loadInviteConfig();
        presenter.loadMemberLimit();
        presenter.loadServiceSwitch();
        if (isJumpFromOther() || familyGroup == null) {
            presenter.queryFamilyGroup();
        } else {
            presenter.showFamilyGroup(familyGroup);
        }
        presenter.loadPendingInvitations();
    }

    /**
     * Keeps the divider hidden only while the list is scrolled fully to the top.
     */
    private void updateTitleBar(int offset) {
        if (offset == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Runs at creation and from onNewIntent, so a new intent replaces both values. Any exception,
     * such as an extra of the wrong type, is logged, and values not yet read keep their previous
     * state.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            readIntentExtras();
            jumpFrom = intent.getIntExtra("jumpFrom", 0);
            familyGroup = (HasFamilyGroup) intent.getSerializableExtra("hasFamilyGroup");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Only these two values enable auto show in MemberListContent.bindViews.
     */
    private boolean isJumpFromSpecial() {
        return jumpFrom == -2 ||
                jumpFrom == 1;
    }

    /**
     * Includes the default 0, so an intent without the extra counts as opened from elsewhere.
     */
    @Override
    public boolean isJumpFromOther() {
        return jumpFrom >= 0;
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.i(TAG, "onActivityCreate()...");

        // A launch without a URI scheme goes to redirectToOverseaNotice; a scheme launch goes to
        // handleSchemeLaunch instead.
        if (TextUtils.isEmpty(getIntent().getScheme())) {
            redirectToOverseaNotice("1");
        } else {
            handleSchemeLaunch();
        }
        // The layout must be set before initView2, which finds a ViewStub inside it and chooses
        // the layout from jumpFrom, which handleIntent sets.
        setContentView(R.layout.family_group_list_activity);
        handleIntent(getIntent());
        initView2();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Lets the chosen layout adjust the toolbar title; only the member list layout changes it.
        contentView.setupTitle();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }

    private void initView2() {
        VLog.d(TAG, "------ initView() ------");
        // The presenter must exist before inflation, because bindViews reads its lists and passes
        // it to every adapter.
        presenter = new FamilyGroupListPresenterImpl(this, fromPackage);
        if (isFamilyCareMode()) {
            contentView = new MemberListContent();
        } else {
            contentView = new FamilyCareContent();
        }
        contentView.inflateContent();
        contentContainer = findViewById(R.id.content_container);
        loadingView = findViewById(R.id.loading_view);
        // The page stays in the loading state until the presenter calls showContentState.
        showLoadingState();
    }

    @Override
    public boolean isFamilyCareMode() {
        // True only when jumpFrom is zero or more and the caller is the family care package. This
        // selects MemberListContent.
        return isJumpFromOther() && "com.vivo.familycare".equals(fromPackage);
    }

    @Override
    public void openMemberDetails(String openId, String accountName, String avatarUrl) {
        // Details open only when checkClickable allows it. The call passes 1 and whether the page
        // was opened from elsewhere.
        if (checkClickable()) {
            FamilyMemberDetailsActivity.start(this, 1, isJumpFromOther(), openId, accountName, avatarUrl);
        }
    }

    @Override
    public void openCreateFamilyGuide(HasFamilyGroup familyGroup) {
        CreateFamilyGuideActivity.start(this, familyGroup, isJumpFromOther(), false);
        // This page finishes after starting the guide, so going back does not return here.
        finish();
    }

    /**
     * Loading and content states are exact opposites: loading hides the layout's list, shows
     * content_container and starts the loading view, and showContentState reverses all three.
     */
    public void showLoadingState() {
        contentView.hideContent();
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void showContentState() {
        contentView.showContent();
        contentContainer.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Both jump methods open a fixed deep link inside a specific package through openExternalApp.
     */
    @Override
    public void jumpToFamilyGuard() {
        VLog.i(TAG, "jumpChildGuardByFamily");
        String scheme = "vivocmoperate://com.vivo.familycare/open";
        openExternalApp(this, scheme, "com.vivo.familycare");
    }

    @Override
    public void jumpToChildGuard() {
        VLog.i(TAG, "jumpChildGuardByChild");
        String scheme = "familycare://com.vivo.familycare.local/time_manager";
        openExternalApp(this, scheme, "com.vivo.familycare.local");
    }

    /**
     * Builds an ACTION_VIEW intent for the parsed URI, limited to packageName when one is given.
     * Any exception from parsing or starting it is caught, so a missing target does not crash the
     * page.
     */
    private void openExternalApp(Context context, String scheme, String packageName) {
        try {
            Uri uri = Uri.parse(scheme).buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, clearing any
            // activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            // The target app is missing: restore the preset family care app or send the user to the app's page
            if ("com.vivo.familycare".equals(packageName)) {
                FunctionUtils.installPresetApp(this, "system/custom/app/FamilyCare/FamilyCare.apk", "com.vivo.familycare");
            } else {
                FunctionUtils.jumpToAppStore(this, packageName);
            }
        }
    }

    @Override
    public void goToCreateFamily() {
        // Creating a family first goes through the phone binding check in onBindPhoneRequired.
        onBindPhoneRequired();
    }

    @Override
    public void updateFamilyGroup(List<Visitable> members, List<Visitable> sharedServices, List<Visitable> familyCares, int familyTotal, boolean showManage) {
        // Each update goes to the layout chosen at creation. The member list layout drops the
        // service lists and the manage flag through the empty base methods.
        contentView.updateMembers(members, familyTotal);
        contentView.updateSharedServiceContent(sharedServices);
        contentView.updateFamilyCareContent(familyCares);
        contentView.setManageVisible(showManage);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void inviteMember() {
        // Passes the group from the intent, which may be null, with the value 10001.
        InviteMemberActivity.start(this, familyGroup, 10001);
    }

    @Override
    public void onContactPermissionAllowed() {
        super.onContactPermissionAllowed();
        Intent phonesIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact returns on request 11003, where onActivityResult forwards it to the
        // invite commit page.
        startActivityForResult(phonesIntent, 11003);
    }

    @Override
    public void goToVerifyAccount() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    @Override
    public void scanInviteQrCode(int memberCount) {
        // With the camera permission already granted, the scanner opens at once. Otherwise it
        // opens only if the runtime request is granted, and a denial does nothing.
        if (hasPermission("android.permission.CAMERA")) {
            ScanQRCodeActivity.startWithFrom(this, "from_invite_member", memberCount);
        } else {
            requestPermission("android.permission.CAMERA", 11, isGranted -> {
                if (isGranted) {
                    ScanQRCodeActivity.startWithFrom(FamilyGroupListActivity.this, "from_invite_member", memberCount);
                }
            });
        }

    }

    @Override
    public void showToast(String msg, int duration) {
        // Only the first call creates the Toast, so later calls change only the text, and the
        // duration from the first call stays in effect.
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(this, msg, duration);
        }
        toast.show();
    }

    @Override
    public void showInviteDialog(HasFamilyGroup familyGroup) {
        String familyGroupAddMember = "1";
        // True when mFamilyGroupAddMember is 1 or less: 0 or 1 gives true, 2 gives false. This
        // activity receives the user's choice as the InviteDialogListener.
        boolean isRemaingSuccess = familyGroup.mFamilyGroupAddMember <= 1;
        DialogManager.createInviteSelectDialog(this, getFragmentManagerCompat(), "InviteSelectDialog", isRemaingSuccess, familyGroupAddMember).setOnInviteSelectListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data reloads on every resume, including the first one after creation. On foldable
        // devices, the card adapters are also refreshed after the reload is requested.
        refreshPage();
        if (FunctionUtils.isFoldable(this)) {
            if (contentView != null) {
                contentView.refreshAdapters();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto show stays off after returning to the page, because only
        // MemberListContent.bindViews turns it on.
        presenter.setAutoShowEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // secureIntent wraps data only for the account removal check under request 2.
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        switch (requestCode) {
            // Contact picker: a success without data shows a parameter error. Otherwise the
            // contact goes to the invite commit page with the group's random number, or an empty
            // id when no group was passed.
            case 11003:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        showToastRes(R.string.family_param_error, Toast.LENGTH_SHORT);
                        return;
                    }
                    String familyGroupId = "";
                    if (familyGroup != null) {
                        familyGroupId = familyGroup.getRandomNum();
                    }
                    InviteMemberCommitActivity.startWithPhoneData(this, 10001, 1, data, familyGroupId);
                }
                break;
            // The scanned string from the "code_value" extra goes to the invite commit page
            // together with 10001 and 2.
            case 11002:
                if (resultCode == RESULT_OK && data != null) {
                    String qrCodeValue = data.getStringExtra("code_value");
                    VLog.i(TAG, "onActivityResult()=" + qrCodeValue);
                    InviteMemberCommitActivity.startWithScan(this, 10001, 2, qrCodeValue, false);
                }
                break;
            // RESULT_OK closes this page, result 101 reloads it, and any other result is ignored.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                } else if (resultCode == 101) {
                    refreshPage();
                }
                break;
            // Matches the 100 passed to BindPhoneActivity.launch; after a successful bind, child
            // creation continues.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    goToCreateChild();
                }
                break;
            // Matches the 2 passed in goToVerifyAccount. Only a cancelled result that carries data
            // is handled. If the account was removed, every activity is finished through
            // AppManager and the app restarts at LauncherActivity; otherwise only this page
            // closes.
            case 2:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (secureIntent != null) {
                        boolean accountIsRemoved = secureIntent.getBooleanExtra("accountIsRemoved", false);
                        VLog.i(TAG, "accountRemoved=" + accountIsRemoved);
                        if (accountIsRemoved) {
                            AppManager.getInstance().finishAllActivities();
                            Intent intent = new Intent(this, LauncherActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_silent_activity_open_scale, R.anim.anim_silent_activity_close_translate);
                        } else {
                            this.finish();
                        }
                    }
                }
                break;
        }
    }

    private void goToCreateChild() {
        // Uses creation by phone when the presenter allows it; otherwise opens the guide without a
        // preset group.
        if (presenter.canCreateChildByPhone()) {
            CreateChildByPhoneActivity.start2(FamilyGroupListActivity.this, true, false);
        } else {
            CreateChildGuideActivity.start(FamilyGroupListActivity.this, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only re-reads the extras; the reload happens in the following onResume, using the new
        // values. The layout chosen in initView2 is kept even if the new jumpFrom would select the
        // other one.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onBindPhoneRequired() {
        // With no encryptPhone value stored, binding starts with 100 and continues at
        // goToCreateChild on success; otherwise child creation starts at once.
        if (TextUtils.isEmpty(AccountManager2.getInstance().getAccountInfo("encryptPhone"))) {
            BindPhoneActivity.launch(this, "", 100, "1");
        } else {
            goToCreateChild();
        }
    }

    @Override
    public void onAddPhoneClick() {
        // The contact picker itself opens from onContactPermissionAllowed.
        checkContactPermission();
    }

    @Override
    public void finish() {
        super.finish();
        // The finish animation follows every finish, including those in onActivityResult and
        // openCreateFamilyGuide.
        FunctionUtils.applyFinishAnimation(this);
    }
}
