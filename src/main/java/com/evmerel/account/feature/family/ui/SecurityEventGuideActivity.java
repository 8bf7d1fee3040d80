/*
 * Guide screen that points the user either toward following family members or toward security
 * event alerts, depending on the launch extras. Setup reads the extras into public fields, wires a
 * presenter that points back at this activity, and picks the button label and optional tip from
 * guideType and sharedCount. Listener callbacks lead to a contact picker, a QR scanner, invite
 * dialogs or child-account screens. Their results come back through onActivityResult (request
 * codes 11003 and 1) or through codeReceiver. onCancel2 reports a page-in event and runs a
 * pre-request task, and openAuthManager reports a click before opening the authorization screen.
 */
package com.evmerel.account.feature.family.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import camera.CameraPermissionCallback;
import com.evmerel.account.feature.family.presenter.SecurityEventGuidePresenter;
import com.evmerel.account.feature.family.task.FamilyInviteRecommendPreRequestTask;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.callbacks.ActivityActionHandler;
import app.navigation.BindPhoneNavigator;
import app.navigation.ScanQrNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import family.dialog.FollowFamilyMemberDialog;
import family.dialog.InviteSelectDialog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Acts as the listener for both the invite-select dialog and the follow-member dialog; their
 * callbacks are the overridden on… methods below.
 */
public class SecurityEventGuideActivity extends BaseLoginActivity
        implements InviteSelectDialog.InviteSelectListener, FollowFamilyMemberDialog.FollowActionListener {

    private static final String TAG = "FamilyHealthCareGuideActivity";

    /**
     * Read from the "organize_account" extra and only forwarded to SecurityEventListActivity and
     * AuthManagerActivity.
     */
    public String organizeAccount;

    public String organizeNickname;

    /**
     * Stays false when the extra is missing or the launch intent is null.
     */
    public boolean fromExternalApp = false;
    /**
     * Defaults to 1 when the extra is absent, but stays 0 if getIntent() returned null. A value of
     * 1 selects the follow label and tip, and any other value selects the alerts label. It is also
     * reported as "button_name".
     */
    public int guideType;
    /**
     * The follow-me tip is shown only when this is above zero and guideType is 1.
     */
    public int sharedCount;
    /**
     * May be null. The contact-invite path then falls back to an empty random number.
     */
    public HasFamilyGroup familyGroup;
    /**
     * Created in onBeforeToolbarSetup. onDestroy calls it without a null check, so setup must have
     * run first.
     */
    public SecurityEventGuidePresenter presenter;


    public ProgressBarAnimButton confirmButton;

    public ViewGroup personSecurityTip;
    /**
     * Its visibility is read in onCancel2 to decide the reported "view_button" value.
     */
    public TextView followMeInfoTip;

    /**
     * Flag passed to setLayoutMode when a picked contact returns no data.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()");
        // The layout must be inflated before any findViewById call below, or the views would be
        // null.
        setContentView(R.layout.activity_security_event_guide);
        Intent intent = getIntent();
        if (null != intent) {
            SecureIntent secureIntent = new SecureIntent(intent);
            organizeAccount = secureIntent.getStringExtra("organize_account");
            organizeNickname = secureIntent.getStringExtra("organize_nickname");
            fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
            guideType = secureIntent.getIntExtra("guideType", 1);
            sharedCount = secureIntent.getIntExtra("sharedCount", 0);
            familyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
        }
        presenter = new SecurityEventGuidePresenter();
        // This back-reference is what onCancel2 and openAuthManager use to fetch common report
        // parameters; without it, both skip reporting.
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        confirmButton = findViewById(R.id.guide_confirm_btn);
        ViewGroup loadingLayout = findViewById(R.id.loading_layout);
        LoadingViewOS2 loadingView = findViewById(R.id.loading_group_view);
        followMeInfoTip = findViewById(R.id.tv_follow_me_info_tip);
        personSecurityTip = findViewById(R.id.security_guide_person_tip);
        VListContent securityGuidePayItem = findViewById(R.id.security_guide_pay_item);
        // Screen readers announce title and detail together, joined by a space.
        personSecurityTip.setContentDescription(
                getString(R.string.person_security_event_title) + " " + getString(R.string.person_security_event_detail_2));
        findViewById(R.id.security_guide_device_tip).setContentDescription(
                getString(R.string.device_security_event_title) + " " + getString(R.string.device_security_event_detail));
        confirmButton.setOnClickListener(new SecurityEventGuideClickListener(this));
        if (guideType == 1) {
            confirmButton.setText(getResources().getString(R.string.go_follow_family_member));
            if (sharedCount > 0) {
                // The plural form is chosen by sharedCount. For example, 3 picks the form for 3,
                // and String.format then substitutes 3 into that template.
                String tipTemplate = BaseLib.getContext().getResources().
                        getQuantityString(R.plurals.security_event_guide_tip, sharedCount);
                CharSequence tip = String.format(tipTemplate, sharedCount);
                // The formatted text is parsed as HTML, and its links are made clickable,
                // dispatching through an ActivityActionHandler with action 1.
                FunctionUtils.setLinkText(Html.fromHtml(tip.toString()), followMeInfoTip, BaseLib.getContext(),
                        new ActivityActionHandler(1, this));
                // A transparent highlight hides the colored flash when a link is tapped.
                followMeInfoTip.setHighlightColor(getColor(android.R.color.transparent));

                followMeInfoTip.setVisibility(View.VISIBLE);
                // With TalkBack on, the whole tip also gets a click listener, since inline links
                // are hard to reach by touch exploration.
                if (FunctionUtils.sMIsTalkbackEnable) {
                    followMeInfoTip.setOnClickListener(new SecurityEventGuideRetryClickListener(this));
                }
            }
        } else {
            confirmButton.setText(getResources().getString(R.string.go_security_event_alerts));
        }
        // The page-in report and pre-request task run on creation only if every permission is
        // already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Blur binding is skipped entirely when there is no toolbar.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget compositeBlurTarget =
                    new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar,
                    LayoutUtils.createToolbarTitleTarget(toolbar));
            View scanViewNew = findViewById(R.id.bottom_line);
            compositeBlurTarget.addBottomTarget(scanViewNew,
                    LayoutUtils.createViewBlurTarget(scanViewNew));
            ScrollView scrollView = (ScrollView)
                    findViewById(R.id.scroll_layout);
            LayoutUtils.bindScrollViewBlur(scrollView, compositeBlurTarget);
        }
    }

    @Override
    public void onScanCodeClick() {
        if (PermissionsHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
            // The scanner reports its result to codeReceiver rather than through onActivityResult.
            ScanQrNavigator.openScanQrCode(this, codeReceiver);
        } else {
            // Request code 11. Once granted, the scanner opens and reports to codeReceiver.
            requestPermission(Manifest.permission.CAMERA, 11,
                    new CameraPermissionCallback(this, codeReceiver));
        }
    }

    @Override
    public void onContactPermissionAllow() {
        super.onContactPermissionAllow();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact comes back in onActivityResult under request code 11003.
        startActivityForResult(intent, 11003);
    }

    @Override
    public void onInviteDone() {
        if (AccountDialogUtils.isAccountValueEmpty("encryptPhone")) {//账号中心未绑定手机号
            BindPhoneNavigator.openBindPhoneWithType(this, "", 1, "6");
        } else { //已绑定手机号，跳转至创建子账号引导界面
            Intent intentCreateGuide = new Intent(this, CreateChildGuideActivity.class);
            // The null is cast to Serializable to select that putExtra overload, so the guide
            // receives no family group.
            intentCreateGuide.putExtra("familyGroup", (Serializable) null);
            intentCreateGuide.putExtra("fromExternalApp", false);
            startActivity(intentCreateGuide);
        }
    }


    @Override
    public void onSendRequest() {
        // Opens the invite-select dialog with this activity as its listener.
        InviteSelectDialog.newInstance(this, getDialogFragmentManager(), "3", false, -1, false);

    }

    /**
     * 扫码回调
     */
    public final ResultReceiver codeReceiver = new ResultReceiver(MainHandlerHolder.getMainHandler()) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only a successful scan with a bundle is handled; the "code_value" string is passed
            // on with source 3.
            if (resultCode == RESULT_OK && resultData != null) {
                String codeValue = resultData.getString("code_value");
                VLog.i(TAG, "onActivityResult()=" + codeValue);
                InviteMemberCommitActivity.launchFromScan(3,
                        SecurityEventGuideActivity.this, codeValue);
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null != intent) {
            SecureIntent secureIntent = new SecureIntent(intent);
        }
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11003:
                    // A successful pick that carries no data shows the contact error layout
                    // instead of launching the invite.
                    if (null == intent) {
                        setLayoutMode(R.string.get_contact_error, DEFAULT_FLAG);
                        return;
                    }
                    String randomNum = familyGroup != null ? familyGroup.getRandomNum() : "";
                    InviteMemberCommitActivity.launchFromInvitePhone(this, 3, intent, randomNum);
                    break;
                // Request code 1 opens the same child-account guide as the bound-phone branch of
                // onInviteDone.
                case 1:
                    Intent intentCreateGuide = new Intent(this, CreateChildGuideActivity.class);
                    intentCreateGuide.putExtra("familyGroup", (Serializable) null);
                    intentCreateGuide.putExtra("fromExternalApp", false);
                    startActivity(intentCreateGuide);
                    break;
                default:
                    return;
            }
        }

    }

    @Override
    public void onCancel() {
        // Finishing here means back navigation will not return to this guide.
        SecurityEventListActivity.start(this, organizeNickname, organizeAccount, fromExternalApp, familyGroup, "");
        finish();
    }

    @Override
    public void onCancel2() {
        super.onCancel2();

        SecurityEventGuidePresenter guidePresenter = presenter;
        if (guidePresenter != null && followMeInfoTip != null) {
            int buttonType = guideType;

            // For example, a visible tip gives tipType 1 and a "view_button" of "1"; a hidden or
            // gone tip gives "2".
            int tipType = followMeInfoTip.getVisibility() == View.VISIBLE ? 1 : 0;
            if (guidePresenter.activity != null) {
                HashMap<String, String> params = guidePresenter.activity.getCommonParams();
                params.put("button_name", String.valueOf(buttonType));
                MapUtils.putToMap("view_button", tipType != 0 ? "1" : "2", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_GUIDE_PAGE_IN, params);
            }
        }

        // Runs every time onCancel2 runs, even when reporting was skipped because the presenter or
        // tip was missing.
        FamilyInviteRecommendPreRequestTask.execute();
    }

    @Override
    public void onCreateChildClick() {
        InviteMemberActivity.startForResult(this, familyGroup, 3);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Margins are reapplied from dimension resources so they match the new configuration.
        FunctionUtils.setBottomMargin(getBaseContext(), confirmButton, R.dimen.security_event_guide_btn_bottom);
        FunctionUtils.setTopMargin(getBaseContext(), personSecurityTip, R.dimen.security_event_guide_tip_margin_top);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is used after the superclass teardown, so it must still be valid at this
        // point.
        presenter.initViewIfPresent(this);
    }

    /**
     * Static entry point that works on a given activity. Nothing happens when its presenter is
     * null. When the presenter has no activity, the click is not reported, but the authorization
     * screen still opens with source "2".
     */
    public static void openAuthManager(SecurityEventGuideActivity activity) {
        SecurityEventGuidePresenter guidePresenter = activity.presenter;
        if (guidePresenter != null) {
            if (guidePresenter.activity != null) {
                HashMap<String, String> params = guidePresenter.activity.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_GUIDE_CHECK_BTN_CLICK, params);
            }
            AuthManagerActivity.start(activity, activity.organizeNickname,
                    activity.organizeAccount,
                    activity.fromExternalApp,
                    activity.familyGroup,

                    "2");
        }
    }

}
