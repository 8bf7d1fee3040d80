/*
 * Shows a guide screen with one action button, whose behavior depends on guideType from the launch
 * intent. In type 1 the button asks the presenter to promote, and a positive sharedCount also
 * shows a link that opens AuthManagerActivity on its second tab. Any other type opens
 * SecurityEventListActivity and closes this screen. GuidePresenterImpl drives the screen through
 * the GuideView callbacks: loading state, dialogs, QR scanning, contact picking, phone binding and
 * invite screens. Scan and contact results come back through onActivityResult and continue to
 * InviteMemberCommitActivity with request code 10001. initContent must parse the intent and create
 * the presenter before initViews, because initViews reads guideType and sharedCount.
 */
package com.evmerel.account.family.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.activity.BindPhoneActivity;
import com.evmerel.account.activity.CreateChildGuideActivity;
import com.evmerel.account.activity.InviteMemberActivity;
import com.evmerel.account.activity.InviteMemberCommitActivity;
import com.evmerel.account.activity.ScanQRCodeActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.bean.FollowableListRspBean;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.family.authmanager.AuthManagerActivity;
import com.evmerel.account.family.guide.contract.GuidePresenter;
import com.evmerel.account.family.guide.contract.GuideView;
import com.evmerel.account.family.guide.presenter.GuidePresenterImpl;
import com.evmerel.account.family.securityevent.SecurityEventListActivity;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.family.FollowDialogs;
import com.evmerel.account.widget.dialog.family.InviteSelectDialog.InviteDialogListener;
import com.evmerel.account.widget.ProgressBarAnimButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public class SecurityEventGuideActivity extends BaseWhiteActivity implements GuideView, InviteDialogListener, FollowDialogs.FollowDialogListener {
    private GuidePresenter presenter;
    private String organizeAccount;
    private String organizeNickname;
    private boolean fromExternalApp;
    private HasFamilyGroup familyGroup;
    /**
     * Defaults to 1 when the extra is absent, so a missing type behaves as promote mode.
     */
    private int guideType;
    /**
     * Used only in type 1. Zero or a negative count leaves sharedCountText untouched.
     */
    private int sharedCount;
    private ProgressBarAnimButton actionButton;
    private TextView sharedCountText;

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(intent);
        organizeAccount = secureIntent.getStringExtra("organize_account");
        organizeNickname = secureIntent.getStringExtra("organize_nickname");
        fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
        guideType = secureIntent.getIntExtra("guideType", 1);
        sharedCount = secureIntent.getIntExtra("sharedCount", 0);
        familyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
    }

    private void initViews() {
        actionButton = findViewById(R.id.action_btn);
        ViewGroup rootViewGroup = findViewById(2131297189);
        LoadingViewOS2 loadingView = findViewById(R.id.loadingview);
        sharedCountText = findViewById(R.id.shared_users_text);
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicks before the presenter exists are ignored, so no report is sent.
                if (presenter == null) {
                    return;
                }
                presenter.reportActionClick(guideType);
                // The flag is written before branching, so it is recorded in both modes.
                PreferenceUtils.putBoolean("is_jump_security_event_btn_click", true);
                if (guideType == 1) {
                    presenter.handlePromote();
                } else {
                    SecurityEventListActivity.start(SecurityEventGuideActivity.this, organizeNickname, organizeAccount, fromExternalApp, familyGroup);
                    // Finishing here means going back from the list screen skips this guide.
                    finish();
                }
            }
        });
        if (guideType == 1) {
            actionButton.setText(getResources().getString(R.string.go_popularize));
            if (sharedCount > 0) {
                // The plural resource is chosen by the count and the count is also substituted
                // into it, e.g. sharedCount 3 picks the form for 3 and inserts 3. The HTML result
                // is then passed to setLinkText, which attaches the click listener.
                CharSequence html = Html.fromHtml(String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.shared_dress_sel_title, sharedCount), sharedCount));
                FunctionUtils.setLinkText(html, sharedCountText, BaseLib.getContext(), null, new LinkClickListener() {

                    @Override
                    public void onLinkClick(String action) {
                        if (presenter == null) {
                            return;
                        }
                        presenter.reportSharedLinkClick();
                        // Passing "2" makes AuthManagerActivity open on its second tab.
                        AuthManagerActivity.start(SecurityEventGuideActivity.this, organizeNickname, organizeAccount, fromExternalApp, familyGroup, "2");
                    }
                });
                // A transparent highlight keeps a tapped link from being drawn with a colored
                // background.
                sharedCountText.setHighlightColor(getColor(android.R.color.transparent));
                sharedCountText.setVisibility(View.VISIBLE);
            }
        } else {
            actionButton.setText(getResources().getString(R.string.go_see_follow_user_logs));
        }
    }

    private void openCreateChildGuide() {
        CreateChildGuideActivity.start(this, null);
    }

    public static void start(Activity activity, String organizeNickname, String organizeAccount, boolean fromExternalApp,
                             HasFamilyGroup familyGroup, int guideType, int sharedCount) {
        // Uses the same extra keys that parseIntent reads. The group is added only when non-null,
        // and a null activity does nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, SecurityEventGuideActivity.class);
            intent.putExtra("organize_nickname", organizeNickname);
            intent.putExtra("organize_account", organizeAccount);
            intent.putExtra("fromExternalApp", fromExternalApp);
            intent.putExtra("guideType", guideType);
            intent.putExtra("sharedCount", sharedCount);
            if (familyGroup != null) {
                intent.putExtra("hasFamilyGroup", familyGroup);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public void startLoading() {
        if (actionButton != null) {
            actionButton.startLoadingAnim();
        }
    }

    @Override
    public void stopLoading() {
        if (actionButton != null) {
            actionButton.stopLoadingAnim();
        }
    }

    @Override
    public void scanQrCode(int inviteType) {
        // The scan screen opens directly when the camera is already allowed. Otherwise it opens
        // only if the request with code 11 is granted, and a denial does nothing.
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            ScanQRCodeActivity.startWithFrom(this, "from_invite_member", inviteType);
        } else {
            requestPermissionWithCallback(Manifest.permission.CAMERA, 11, (granted) -> {
                if (granted) {
                    ScanQRCodeActivity.startWithFrom(this, "from_invite_member", inviteType);
                }
            });
        }
    }

    @Override
    public void showInviteSelectDialog() {
        DialogManager.showInviteSelectDialog(this, getSupportFragmentManager(), "InviteSelectDialog", false, "3");
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i("FamilyHealthCareGuideActivity", "onActivityCreate()");
        setContentView(R.layout.activity_family_health_care_guide);
        parseIntent(getIntent());
        presenter = new GuidePresenterImpl(this);
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onInviteFromContacts() {
        requestContactPermission();
    }

    public void checkPhoneBindThenInvite() {
        String bindPhone = AccountManager2.getInstance().getAccountInfo("encryptPhone");
        // A null or empty encryptPhone counts as no bound phone. When the bind screen later
        // returns RESULT_OK with request code 1, onActivityResult continues to the create-child
        // guide.
        if (TextUtils.isEmpty(bindPhone)) {
            BindPhoneActivity.launch(this, "", 1, "1");
        } else {
            openCreateChildGuide();
        }
    }

    @Override
    public void onFamilyCheckResult(boolean isCompleted) {
        // An incomplete result leaves the user on this guide.
        if (isCompleted) {
            SecurityEventListActivity.start(this, organizeNickname, organizeAccount, fromExternalApp, familyGroup);
            finish();
        }
    }

    @Override
    public void openAccountVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wrapper is null when no data came back, and each case below checks for that before
        // reading extras.
        SecureIntent secureIntent = data != null ? new SecureIntent(data) : null;
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    openCreateChildGuide();
                    break;
                // Result of the QR scan. Without data, nothing happens and no message is shown.
                case 11002:
                    if (secureIntent != null) {
                        String codeValue = secureIntent.getStringExtra("code_value");
                        VLog.i("FamilyHealthCareGuideActivity", "onActivityResult()=" + codeValue);
                        InviteMemberCommitActivity.startWithScan(this, 10001, 2, codeValue, false);
                    }
                    break;
                case 11003:
                    // 处理联系人选择返回结果
                    if (data == null) {
                        showToast(R.string.empty_contact, 0);
                        return;
                    }
                    // The group's random number is passed on, or an empty string when no family
                    // group was supplied.
                    InviteMemberCommitActivity.startWithPhoneData(this, 10001, 1, data, (familyGroup != null ? familyGroup.getRandomNum() : ""));
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the dimension resources so the button height and container margin match the new
        // configuration.
        FunctionUtils.updateViewSize(getBaseContext(), actionButton, R.dimen.timed_switch_height);
        ViewGroup rootViewGroup = findViewById(R.id.base_half_contain_view);
        FunctionUtils.updateViewMargin(getBaseContext(), rootViewGroup, R.dimen.drawer_margin_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view so the presenter stops calling back into a destroyed activity.
        presenter.detach(this);
    }

    @Override
    public void onContactPermissionAllowed() {
        super.onContactPermissionAllowed();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 11003 routes the picked contact to the matching case in onActivityResult.
        startActivityForResult(intent, 11003);
    }

    @Override
    public void onBindPhoneRequested() {
        checkPhoneBindThenInvite();
    }

    @Override
    public void showFollowDialog(List<FollowableListRspBean.FollowableListItem> list) {
        // Account role 0 is treated as admin. A missing family group means non-admin.
        boolean isAmdinFamilyUser = familyGroup != null && familyGroup.getAccountRole() == 0;
        DialogManager.showFollowMemberDialog(this, getSupportFragmentManager(), "FollowFamilyMemberDialog", list, isAmdinFamilyUser, "1");
    }

    @Override
    public void openInviteMember() {
        InviteMemberActivity.start(this, familyGroup, 10001);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Both checks are needed because this can run before initViews has finished. The report
        // says whether the shared-count link is visible.
        if (presenter != null && sharedCountText != null) {
            presenter.reportPageShow(guideType, sharedCountText.getVisibility() == View.VISIBLE);
        }
    }

}
