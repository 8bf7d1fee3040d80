/*
 * Shows a guide page that invites the user to create a family group. It reads the group, the
 * launch origin and the page source from the launch intent. It builds a horizontal row of benefit
 * cards from the group's benefit list and routes the invite, scan, contact and create-child
 * actions to other screens. The presenter is created here with this activity attached, and its
 * activity field gates every page report. While no group is known, the content stays hidden behind
 * a loading view and onResume keeps calling the presenter's group request. updateFamilyGroup
 * applies a group that arrives later: it rebuilds the cards and tips, then after 300 ms either
 * reveals the guide or opens the group list and finishes. onActivityResult chains the
 * child-creation, contact-pick and scan results together.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuideConfigListener;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuidePresenter;
import com.evmerel.account.feature.family.task.FamilyInviteRecommendPreRequestTask;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import cloudutil.CloudAccountHelper;
import camera.CameraPermissionCallback;
import family.dialog.InviteSelectDialog;
import family.invite.ui.FamilyGuideCardAdapter;
import family.invite.ui.SpacingItemDecoration;
import familyitem.RangeItem;
import findphone.FindPhoneHelper;
import app.helper.DisplayHelper;
import app.helper.SystemUtils2;
import app.navigation.BindPhoneNavigator;
import app.navigation.ScanQrNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import app.switchui.CommonUtils;
import collection.CollectionUtils;

@Route(path = "/feature_family/CreateFamilyGuideActivity")
public class CreateFamilyGuideActivity extends BaseLoginActivity implements InviteSelectDialog.InviteSelectListener {
    /**
     * Initial pageFrom value; only a launch extra above it makes onCancel2 report pageFrom instead
     * of the login package name.
     */
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "CreateFamilyGuideActivity";
    public FamilyGuideCardAdapter benefitAdapter;
    public RecyclerView cardRecyclerView;
    /**
     * Read from the launch intent and only used for page_type in the page-in report;
     * child-creation screens opened from here are always passed false.
     */
    public boolean fromExternalApp;
    public ViewGroup loadingLayout;
    public LoadingViewOS2 loadingView;
    public CreateFamilyGuidePresenter presenter;
    /**
     * Null until it is supplied by the intent, restored state or updateFamilyGroup. While it is
     * null, buildBenefitCards and updateTipsText do nothing and each onResume requests the group
     * again.
     */
    public HasFamilyGroup familyGroup;
    /**
     * Card list that buildBenefitCards rebuilds and then copies into the adapter's own list.
     */
    public final ArrayList<RangeItem> benefitCards = new ArrayList<>();
    public TextView tipsView;
    /**
     * When true, both onInviteDone and a successful request-code-2 result open
     * CreateChildByPhoneActivity instead of CreateChildGuideActivity.
     */
    public boolean createChildByPhone = false;
    /**
     * Delivers scan results on the main thread. It is shared by the direct scan launch and by the
     * camera-permission callback, so a permission granted later ends in this same handler.
     */
    public final ResultReceiver codeResultReceiver = new ResultReceiver(MainHandlerHolder.getMainHandler()) {
        @Override
        public final void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only a RESULT_OK result with a bundle goes on; the code_value string is handed to
            // the invite commit screen with source type 2.
            if (resultData == null || resultCode != RESULT_OK) {
                return;
            }
            String codeStr = resultData.getString("code_value");
            androidx.viewpager2.adapter.LogHelpers.logValue("onActivityResult()=", codeStr, CreateFamilyGuideActivity.TAG);
            InviteMemberCommitActivity.launchFromScan(2, CreateFamilyGuideActivity.this, codeStr);
        }
    };
    /**
     * Starts true and is only ever cleared, by buildBenefitCards, when a listed benefit is closed
     * or unsupported; updateTipsText reads it to pick between the all-support and part-support
     * tip.
     */
    public boolean allBenefitsSupported = true;
    public ScrollView scrollView;
    public int pageFrom = DEFAULT_VALUE;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.family_guide_activity);
        // Extras are read inside a try block, so a failed read keeps the defaults (null group,
        // false, 0) and the page falls back to the loading path.
        try {
            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                this.familyGroup = (HasFamilyGroup) launchIntent.getSerializableExtra("familyGroup");
                this.fromExternalApp = launchIntent.getBooleanExtra("fromExternalApp", false);
                this.pageFrom = launchIntent.getIntExtra("pageFrom", 0);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // The presenter reports through its activity field, so that field must be set before
        // onCancel2 or any click handler sends a report.
        CreateFamilyGuidePresenter createFamilyGuidePresenter = new CreateFamilyGuidePresenter();
        createFamilyGuidePresenter.activity = this;
        createFamilyGuidePresenter.reporter = new ReportHelper();
        this.presenter = createFamilyGuidePresenter;
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        this.scrollView = scrollView;
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        this.cardRecyclerView = (RecyclerView) findViewById(R.id.rv_family_card);
        this.benefitAdapter = new FamilyGuideCardAdapter();
        // one row, horizontal orientation
        this.cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        int spacingBetweenCards = (int) getResources().getDimension(R.dimen.family_card_margin_between);
        int horizontalPadding = (int) getResources().getDimension(R.dimen.family_card_margin_horizontal);
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration();
        spacingDecoration.edgeSpacing = horizontalPadding;
        spacingDecoration.itemSpacing = spacingBetweenCards;
        this.cardRecyclerView.addItemDecoration(spacingDecoration);
        this.cardRecyclerView.setAdapter(this.benefitAdapter);
        this.cardRecyclerView.addOnScrollListener(new FamilyCardScrollListener(this));
        TextView textView = (TextView) findViewById(R.id.tv_tips);
        this.tipsView = textView;
        FontSizeUtils.limitFontSize(this, textView, 6);
        ((VButton) findViewById(R.id.btn_invite_member)).setOnClickListener(new GuideInviteClickListener(this));
        ((VButton) findViewById(R.id.my_qr_code)).setOnClickListener(new MyQrCodeClickListener(this));
        this.loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        this.loadingView = (LoadingViewOS2) findViewById(R.id.loading_group_view);
        // With no group yet, only the loading view shows; the delayed task in updateFamilyGroup
        // hides it again.
        if (this.familyGroup == null) {
            this.scrollView.setVisibility(View.GONE);
            this.loadingView.showLoading();
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        // Both calls return early while familyGroup is null, so on the loading path they wait
        // until updateFamilyGroup repeats them.
        buildBenefitCards();
        updateTipsText();
        // The page-in report is sent here at creation only when all permissions are already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onScanCodeClick() {
        if (PermissionsHelper.isPermissionGranted("android.permission.CAMERA")) {
            ScanQrNavigator.openScanQrCode(this, this.codeResultReceiver);
            return;
        }
        requestPermission("android.permission.CAMERA", 11, new CameraPermissionCallback(this, this.codeResultReceiver));
    }

    @Override
    public final void onInviteDone() {
        RhythmAnimationHelper.logFlag(new StringBuilder("mCloseVivoNumCreateChild="), this.createChildByPhone, TAG);
        CreateFamilyGuidePresenter guidePresenter = this.presenter;
        BaseActivity activity = guidePresenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_BUTTON_CLICK, params);
        }
        String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        CreateFamilyGuidePresenter phonePresenter = this.presenter;
        boolean empty = TextUtils.isEmpty(encryptPhone);
        BaseActivity phoneActivity = phonePresenter.activity;
        if (phoneActivity != null) {
            HashMap<String, String> params = phoneActivity.getCommonParams();
            params.put("issuc", !empty ? "1" : "2");
            params.put("encryptphonenum", encryptPhone);
            params.put("reason", "null");
            ReportHelper.reportImmediateNow(ReportConstants.GET_DB_PHONE_NUM_SUC, params);
        }
        if (TextUtils.isEmpty(encryptPhone)) {
            BindPhoneNavigator.openBindPhoneWithType(this, "", 2, "6");
        } else if (this.createChildByPhone) {
            Intent intent = new Intent(this, CreateChildByPhoneActivity.class);
            intent.putExtra("isLaunchFamilyListAfterSuccess", true);
            intent.putExtra("fromExternalApp", false);
            intent.putExtra("deviceInfo", "");
            startActivityForResult(intent, 10002);
        } else {
            Intent intent = new Intent(this, CreateChildGuideActivity.class);
            intent.putExtra("familyGroup", this.familyGroup);
            intent.putExtra("fromExternalApp", false);
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    public final void onContactPermissionAllow() {
        super.onContactPermissionAllow();
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 11003);
    }

    @Override
    public final void onCreateChildClick() {
        InviteMemberActivity.startForResult(this, this.familyGroup, 2);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        CreateFamilyGuidePresenter guidePresenter = this.presenter;
        BaseActivity activity = guidePresenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            // page_type is "0" for an external caller and "1" otherwise. An explicit positive
            // pageFrom extra takes precedence over the caller's package name.
            params.put("page_type", this.fromExternalApp ? "0" : "1");
            if (this.pageFrom > 0) {
                params.put("page_from", String.valueOf(this.pageFrom));
            } else {
                params.put("page_from", guidePresenter.activity.loginPkgName);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_GUIDE_PAGE_IN, params);
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        FamilyInviteRecommendPreRequestTask.execute();
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        LayoutUtils.adjustScrollViewForToolbar(scrollView, this.toolbar, true);
        LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
        blurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarBackgroundTarget(this.toolbar));
        blurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
        LayoutUtils.bindScrollViewBlur(scrollView, blurTarget);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                finish();
                return;
            }
            return;
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (this.createChildByPhone) {
                    Intent intent = new Intent(this, CreateChildByPhoneActivity.class);
                    intent.putExtra("isLaunchFamilyListAfterSuccess", true);
                    intent.putExtra("fromExternalApp", false);
                    intent.putExtra("deviceInfo", "");
                    startActivityForResult(intent, 10002);
                    return;
                } else {
                    Intent intent = new Intent(this, CreateChildGuideActivity.class);
                    intent.putExtra("familyGroup", this.familyGroup);
                    intent.putExtra("fromExternalApp", false);
                    startActivityForResult(intent, 10002);
                    return;
                }
            }
            return;
        }
        // 10001, 10002 and 11004 fall through to the shared OK check at the end; any other code
        // not handled above returns without action.
        if (requestCode != 10001 && requestCode != 10002) {
            if (requestCode == 11003) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A successful pick without data shows the contact error layout instead.
                if (data != null) {
                    HasFamilyGroup hasFamilyGroup = this.familyGroup;
                    // Without a group, an empty random key is passed on.
                    String randomKey = hasFamilyGroup != null ? hasFamilyGroup.getRandomNum() : "";
                    InviteMemberCommitActivity.launchFromInvitePhone(this, 2, data, randomKey);
                    return;
                }
                setLayoutMode(R.string.get_contact_error, 0);
                return;
            }
            if (requestCode != 11004) {
                return;
            }
        }
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.familyGroup == null) {
            this.presenter.requestFamilyGroup4();
        }
        CreateFamilyGuidePresenter guidePresenter = this.presenter;
        AccountConfig.getInstance()
                .requestConfigInfo2("family.group.show.vivoname.create", new CreateFamilyGuideConfigListener(guidePresenter));
    }

    /**
     * Cards and tips update at once, while the loading view is removed 300 ms later. The delayed
     * task re-checks finishing and null views, because the activity may be closing by then.
     * Example: a group with mFamGroupCount 2 opens the group list and finishes this guide, while a
     * null group or a count of 0 just reveals the guide.
     */
    public final void updateFamilyGroup(final HasFamilyGroup group) {
        this.familyGroup = group;
        buildBenefitCards();
        updateTipsText();
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                if (!CreateFamilyGuideActivity.this.isFinishing() && CreateFamilyGuideActivity.this.loadingLayout != null && CreateFamilyGuideActivity.this.loadingView != null && CreateFamilyGuideActivity.this.scrollView != null) {
                    CreateFamilyGuideActivity.this.loadingLayout.setVisibility(View.GONE);
                    CreateFamilyGuideActivity.this.loadingView.hideLoading();
                    HasFamilyGroup group2 = group;
                    if (group2 != null && group2.mFamGroupCount != 0) {
                        FamilyGroupListActivity.start(CreateFamilyGuideActivity.this, -7, group2, 3);
                        CreateFamilyGuideActivity.this.finish();
                        return;
                    }
                    CreateFamilyGuideActivity.this.scrollView.setVisibility(View.VISIBLE);
                }
            }
        }, 300L);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putSerializable("HasFamilyGroup", this.familyGroup);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.familyGroup = (HasFamilyGroup) savedInstanceState.getSerializable("HasFamilyGroup");
            if (this.familyGroup != null) {
                updateFamilyGroup(this.familyGroup);
            }
        }
    }

    /**
     * Each benefit counts as open when its status is nonzero. Cloud, Photos, Location and
     * SecurityEvent also need device support, and Health and Remote also need to be on a
     * non-tablet device; Child needs only its status. The flags carry over across loop passes, and
     * cards always appear in the fixed order location, remote, photos, child guard, security
     * event, cloud, health, whatever order the benefits arrive in.
     */
    public final void buildBenefitCards() {
        HasFamilyGroup hasFamilyGroup = this.familyGroup;
        if (hasFamilyGroup == null) {
            return;
        }
        List<HasFamilyGroup.FamilyBenefit> benefits = hasFamilyGroup.getFamilyBenefits();
        // A null or empty list leaves the cards and allBenefitsSupported untouched.
        if (CollectionUtils.isEmpty(benefits)) {
            return;
        }
        boolean isChildGuard = false;
        boolean isLocation = false;
        boolean isRemote = false;
        boolean isPhotos = false;
        boolean isCloud = false;
        boolean isHealth = false;
        boolean isSecurityEvent = false;
        for (HasFamilyGroup.FamilyBenefit familyBenefit : benefits) {
            String cardType = familyBenefit.getBenefitCode();
            // Unknown codes keep this raw status, so an unknown benefit with status 0 still clears
            // allBenefitsSupported.
            boolean isOpen = familyBenefit.getBenefitStatus() != 0;
            if ("Cloud".equals(cardType)) {
                isCloud = isOpen && CloudAccountHelper.isSupportShareCloudSpace(BaseLib.getContext());
                isOpen = isCloud;
            } else if ("Child".equals(cardType)) {
                isChildGuard = isOpen;
            } else if ("Health".equals(cardType)) {
                isHealth = isOpen && SystemUtils2.isHealthCareSupported(BaseLib.getContext()) && !FunctionUtils.isTablet();
                isOpen = isHealth;
            } else if ("Photos".equals(cardType)) {
                isPhotos = isOpen && GeneralUtils.isSharePhotoSupported(BaseLib.getContext());
                isOpen = isPhotos;
            } else if ("Remote".equals(cardType)) {
                isRemote = isOpen && DisplayHelper.isRemoteAssistantFamilySupported(BaseLib.getContext()) && !FunctionUtils.isTablet();
                isOpen = isRemote;
            } else if ("Location".equals(cardType)) {
                isLocation = isOpen && FindPhoneHelper.isSupportShareLocation(BaseLib.getContext());
                isOpen = isLocation;
            } else if ("SecurityEvent".equals(cardType)) {
                isSecurityEvent = isOpen && FunctionUtils.hasSecurityEvent(this);
                isOpen = isSecurityEvent;
            }
            // Example: the list [Location status 1, Cloud status 0] on a supporting phone gives a
            // row of [location] after the first pass. The second pass leaves isCloud false and
            // clears allBenefitsSupported, so the row stays [location] and the tip switches to
            // partial support.
            if (!isOpen) {
                this.allBenefitsSupported = false;
            }
            // the card list is rebuilt after each benefit
            this.benefitCards.clear();
            if (isLocation) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_shared_location, 0, R.drawable.family_card_location, R.string.family_shared_location));
                CreateFamilyGuidePresenter guidePresenter = this.presenter;
                BaseActivity activity = guidePresenter.activity;
                if (activity != null) {
                    HashMap<String, String> params = activity.getCommonParams();
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.GUIDE_LOCATION_CARD_SHOW, params);
                }
            }
            if (isRemote) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_remote_assistant, 0, R.drawable.family_card_remote, R.string.family_remote_assistant));
            }
            if (isPhotos) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_photos, 0, R.drawable.family_card_photos, R.string.family_photos));
            }
            if (isChildGuard) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_child_guard, 0, R.drawable.family_card_child_guard, R.string.child_guard));
            }
            if (isSecurityEvent) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_security_event, 0, R.drawable.family_card_security_event, R.string.family_security_event));
            }
            if (isCloud) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_cloud, 0, R.drawable.family_card_cloud, R.string.family_cloud));
            }
            if (isHealth) {
                this.benefitCards.add(new RangeItem(R.string.family_tips_health_care, 0, R.drawable.family_card_health, R.string.family_health_care));
            }
            // The adapter keeps its own list, so the cards are copied into it before the adapter
            // is notified.
            FamilyGuideCardAdapter adapter = this.benefitAdapter;
            ArrayList items = adapter.cards;
            items.clear();
            if (this.benefitCards != null) {
                items.addAll(this.benefitCards);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs both a group and the tips view; when either is missing, the text stays as the layout
     * set it.
     */
    public final void updateTipsText() {
        HasFamilyGroup hasFamilyGroup = this.familyGroup;
        if (hasFamilyGroup != null && this.tipsView != null) {
            String newTips;
            if (this.allBenefitsSupported) {
                newTips = getResources().getString(R.string.family_invite_guide_tips_680_all_support);
            } else {
                newTips = getResources().getString(R.string.family_invite_guide_tips_680_part_support);
            }
            this.tipsView.setText(newTips);
        }
    }
}
