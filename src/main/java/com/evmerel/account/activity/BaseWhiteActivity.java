/*
 * Shared base for account screens that runs the privacy-consent flow, the contact-permission
 * request and a few entry-point redirects. The consent chain uses delayed main-thread posts. A
 * cloud-sync request, or a cancel on the policy dialog, opens an intermediate dialog 400 ms later.
 * That dialog's only button reopens the policy dialog after another 400 ms. Agreeing sends a
 * report, requests missing permissions, then enables network use and starts app initialisation.
 * searchKey and searchFrom are filled by getIntentExtra2 and read by isGlobalSearchIntent.
 * reportClient must be created by showPrivacyPolicyDialog or onPrivacyAgreed before
 * reportCloudSyncState sends anything.
 */
package com.evmerel.account.activity;

import com.vivo.common.widget.dialog.AlertDialogBuilder;
import android.app.AlertDialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.constant.ReportVCodeConstants;
import com.evmerel.account.application.AppInitializer;
import com.evmerel.account.core.SmsCopyManager;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.report.ReportClient;
import com.evmerel.account.report.ReportManager;
import com.evmerel.account.utils.ActivityStack;
import com.evmerel.account.utils.AccountStateUtils;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.ContactSyncHelper;
import com.evmerel.account.utils.MainThreadHandler;
import com.evmerel.account.utils.PermissionHelper;
import com.evmerel.account.utils.PreferenceHelper;
import com.evmerel.account.utils.SafeRunnable;
import com.evmerel.account.utils.TimeTracker;
import com.evmerel.account.widget.dialog.DialogFactory;
import com.evmerel.account.widget.dialog.choice.OptionDialog;
import com.evmerel.account.widget.dialog.common.DialogResultListener;
import com.evmerel.account.widget.dialog.common.PrivacyPolicyDialog;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public abstract class BaseWhiteActivity extends BaseActivity implements PrivacyPolicyDialog.PrivacyPolicyListener, OptionDialog.OptionListener, DialogResultListener.DialogClickListener
{

    /**
     * Kept as fields so the positive-button callbacks can dismiss the dialog they belong to; each
     * show method replaces its field on every call.
     */
    protected AlertDialog cloudSyncDialog;
    protected AlertDialog readContactsDialog;
    private PrivacyPolicyDialog privacyPolicyDialog;
    /**
     * Stays null until the policy dialog is shown or agreed; while it is null,
     * reportCloudSyncState sends nothing.
     */
    private ReportClient reportClient;
    /**
     * These start empty, but getIntentExtra2 can set them to null when the extras are absent;
     * TextUtils.isEmpty treats null as empty, so the later checks still work.
     */
    protected String searchKey = "";
    protected String searchFrom = "";
    /**
     * Passed to the policy dialog as its initial checked state, and reset to false once agreement
     * is processed or clearPrivacyShown is called.
     */
    protected boolean privacyShown = false;

    /**
     * 上报云备份按钮状态
     */
    private void reportCloudSyncState() {
        // Only a client created by the policy flow is used, so calling this before the dialog has
        // been shown or agreed reports nothing.
        if (reportClient != null) {
            HashMap<String, String> params = getReportParams();
            // The switch preference defaults to on and is sent inverted: on gives "0", off gives
            // "1".
            params.put("cloudSyncState",
                    PreferenceHelper.getBoolean(BaseLib.getContext(), "cloudSyncState", true) ? "0" : "1");
            reportClient.reportSimpleEvent(ReportManager.getInstance().getCloudSyncStateEventId(), params);
        }
    }

    /**
     *  显示读取联系人权限
     * */
    private void showReadContactsDialog() {
        VLog.d("BaseLoginActivity", "showReadContactsDialog");
        String dialogTitle = getResources().getString(2131821632);
        String dialogMessage = getResources().getString(2131821633);
        String positiveButton = getResources().getString(2131820732);
        String negativeButton = getResources().getString(2131820733);
        // The tag "ReadContactDialog" is what onCommonPositiveClick matches to start the real
        // permission request, so both places must use the same string.
        DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "ReadContactDialog",
                dialogTitle, dialogMessage, positiveButton, negativeButton).setOnDialogClickListener(this);
    }
    // 是否来自设置搜索或全局搜索
    private boolean isGlobalSearchIntent() {
        // Because && binds tighter than ||, a non-empty searchKey alone returns true. Otherwise
        // searchFrom must equal one of the two listed sources. For example, an empty searchKey
        // with searchFrom "globalsearch" gives true, while searchFrom "settings" gives false.
        return !TextUtils.isEmpty(searchKey) || !TextUtils.isEmpty(searchFrom)
                && ("globalsearch".equals(searchFrom) || "com.vivo.globalsearch".equals(searchFrom));
    }

    private HashMap<String, String> buildReportParams() {
        HashMap<String, String> params = new HashMap<>();
        // Both flags are sent as strings: host user gives "1" or "0", and SMS copy gives "2" when
        // true and "1" when false.
        params.put("isHostUser", AppUtils.isHostUser() ? "1" : "0");
        params.put("isSMSCopy", SmsCopyManager.getInstance().isSmsCopy() ? "2" : "1");
        return params;
    }

    /**
     *  获取通讯录权限
     */
    protected void requestAccessContact2() {
        VLog.i("BaseLoginActivity", "requestAccessContact()");
        // API 23 to 29 asks the system directly. Above 29, an explanatory dialog is shown first
        // and its positive button starts the request. Below 23, permissions are granted at install
        // time, so the allowed hook runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                onContactPermissionAllowed();
            } else {
                // A denial does nothing here; only a grant reaches onContactPermissionAllowed.
                requestPermission(Manifest.permission.READ_CONTACTS, 13, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            onContactPermissionAllowed();
                        }
                    }
                });
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                onContactPermissionAllowed();
            } else {
                showReadContactsDialog();
            }
        } else {
            onContactPermissionAllowed();
        }
    }
    /**
     * 显示通讯录云备份提醒对话框
     * */
    public void showCloudSyncDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, 2131886851);
        View customView = View.inflate(this, 2131493318, null);
        VMoveBoolButton syncButton;
        TextView mDialogTextView = customView.findViewById(R.id.dialog_text);
        syncButton = customView.findViewById(R.id.cloud_sync_button);
        if (syncButton != null) {
            // The switch starts from the stored preference, which defaults to on. Every toggle
            // writes straight back to it, so the value is stored even if the dialog button is
            // never pressed.
            boolean checked = PreferenceHelper.getBoolean(BaseLib.getContext(), "cloudSyncState",
                    true);
            // With TalkBack on, the switch becomes focusable and its spoken description is
            // refreshed here and on each toggle, so it always describes the current state.
            if (AppUtils.isTalkBackEnabled()) {
                syncButton.setFocusable(true);
                ContactSyncHelper.getInstance().updateAccessibility(syncButton, checked,
                        getString(2131820879));
            }
            syncButton.setChecked(checked);
            syncButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.h() {
                @Override
                public void a(VMoveBoolButton checkButton, boolean isChecked) {
                    PreferenceHelper.putBoolean(BaseLib.getContext(), "cloudSyncState",
                            isChecked);

                    if (AppUtils.isTalkBackEnabled()) {
                        ContactSyncHelper.getInstance().updateAccessibility(syncButton, isChecked,
                                getString(2131820879));
                    }
                }
            });
        }
        AppUtils.limitFontSize(mDialogTextView, 75);
        builder.setView(customView);
        builder.setPositiveButton(2131821577, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field holds the dialog built below and is assigned before show, so it is set
                // by the time the button can be pressed. The policy dialog is posted 400 ms later
                // instead of being shown immediately.
                cloudSyncDialog.dismiss();
                MainThreadHandler.getHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        showPrivacyPolicy();
                    }
                }, 400L);
            }
        });
        cloudSyncDialog = builder.create();
        // Neither an outside touch nor back dismisses it, so the positive button, which leads to
        // the policy dialog, is the only way out.
        cloudSyncDialog.setCanceledOnTouchOutside(false);
        cloudSyncDialog.setCancelable(false);
        try {
            // Skips showing a window for an activity that is already finishing.
            if (!this.isFinishing()) {
                // The animation style is looked up by name at run time. getIdentifier returns 0
                // when the style does not exist, and in that case the default animation is kept.
                int mAnimationStyleId = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
                if (mAnimationStyleId > 0) {
                    cloudSyncDialog.getWindow().setWindowAnimations(mAnimationStyleId);
                }
                cloudSyncDialog.show();
            }
        } catch (Exception e) {
        }
    }
    /**
     *  显示隐私政策提醒对话框
     * */
    public void showPrivacyReminderDialog() {
        AlertDialogBuilder mDialogBuilder;
        mDialogBuilder = new AlertDialogBuilder(this, 2131886851);
        View customView = View.inflate(this, 2131493297, null);
        TextView mDialogTextView = customView.findViewById(R.id.dialog_text);
        AppUtils.limitFontSize(mDialogTextView, 75);
        mDialogBuilder.setView(customView);
        mDialogBuilder.setPositiveButton(2131821184,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Despite its field name, this is the privacy reminder built below.
                        // Dismissing it and posting the policy dialog 400 ms later returns the
                        // user to the consent choice.
                        readContactsDialog.dismiss();
                        MainThreadHandler.getHandler().postDelayed(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                showPrivacyPolicy();
                            }
                        }, 400L);
                    }
                });
        readContactsDialog = mDialogBuilder.create();
        readContactsDialog.setCanceledOnTouchOutside(false);
        // Like the cloud sync dialog it cannot be cancelled, so the user keeps moving between
        // reminder and policy dialog until they agree.
        readContactsDialog.setCancelable(false);
        try {
            if (!this.isFinishing()) {
                int mAnimationStyleId = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
                if (mAnimationStyleId > 0) {
                    readContactsDialog.getWindow().setWindowAnimations(mAnimationStyleId);
                }
                readContactsDialog.show();
            }
        } catch (Exception e) {
        }
    }
    /**
     *  显示隐私政策弹窗
     * */
    protected void showPrivacyPolicy(){
        // Opens the policy dialog with its checked state set to false.
        showPrivacyPolicyDialog(false);
    }
    protected void showPrivacyPolicyDialog(boolean checked) {
        VLog.d("BaseLoginActivity", "showPrivacyPolicyDialog");
        // Returns before creating a report client or dialog when consent is already on record, so
        // calls after agreement have no effect.
        if (isPrivacyAgreed()) {
            return;
        }
        privacyShown = checked;
        // A new client is created on every show, replacing any earlier one. Later reports from
        // onPrivacyAgreed and reportCloudSyncState use it.
        reportClient = new ReportClient();
        // The flag given to the dialog is true only for an international login package on a phone.
        boolean isInternationalWithPhone = AccountStateUtils.isInternationalPackage(loginPkgName) && AppUtils.isPhone();
        privacyPolicyDialog = DialogFactory.showPrivacyPolicyDialog(this, privacyShown, getDialogFragmentManager(), "PrivacyPolicyDialog", isInternationalWithPhone);
        HashMap<String, String> standardParams = buildReportParams();
        reportClient.reportEvent(ReportVCodeConstants.PRIVACY_POLICY_SHOW, loginPkgName, standardParams);// 上报隐私政策显示事件
    }

    /**
     *  显示跳过提示弹窗
     * */
    protected void showSkipHoldDialog(){
        VLog.d("BaseLoginActivity","showSkipHoldDialog");
        DialogFactory.showSkipHoldDialog(this, getDialogFragmentManager(), "SetupLoginSkipHoldDialog");
    }
    /**
     * 隐私政策取消按钮回调
     */
    @Override
    public void onPrivacyDialogCancel() {
        // Cancelling does not end the flow: 400 ms later the non-cancelable reminder appears, and
        // its button reopens the policy dialog.
        MainThreadHandler.getHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                showPrivacyReminderDialog();
            }
        }, 400);
    }
    /**
     * 隐私政策同意按钮回调
     */
    @Override
    public void onPrivacyAgreed() {
        // Agreement can arrive when this instance has not shown the dialog, so a client is created
        // on demand before reporting.
        if (reportClient == null) {
            reportClient = new ReportClient();
        }
        HashMap<String, String> standardParams = buildReportParams();
        reportClient.reportEvent(ReportVCodeConstants.PRIVACY_POLICY_AGREE, loginPkgName, standardParams);// 上报隐私政策同意事件
        // Permissions are requested before onPrivacyAgreeDone sets the network flag and starts
        // initialisation.
        requestMissingPermissions();
        onPrivacyAgreeDone();
    }

    /**
     * 同意隐私政策后的收尾动作
     */
    protected void onPrivacyAgreeDone() {
        // Stores permission to use the network before AppInitializer and the network modules
        // start, then reports the sync switch and clears privacyShown.
        PreferenceHelper.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
        AppInitializer.init();
        AppUtils.initNetworkModules(BaseLib.getContext());
        reportCloudSyncState();
        privacyShown = false;
    }
    /**
     * 常用对话框，点击确定
     */
    @Override
    public void onCommonPositiveClick(String dlgTag) {
        VLog.d("BaseLoginActivity", "onCommonPositiveClick,tag:" + dlgTag);
        // Only the contacts explanation dialog is handled, and only on API 23 and above, where
        // runtime permissions exist.
        if ("ReadContactDialog".equals(dlgTag)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the same request code 13 as requestAccessContact2; as there, only a grant
            // reaches onContactPermissionAllowed.
            requestPermissionInternal(Manifest.permission.READ_CONTACTS,
                    13, true, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                onContactPermissionAllowed();
                            }
                        }
                    });
        }
    }
    @Override
    public void onDialogNegativeClick(String dlgTag) {

    }

    @Override
    public void onDialogNeutralClick(String dlgTag) {

    }
    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * The default hook only logs. It runs whether contact access was already held or has just been
     * granted, so overriding code covers both cases.
     */
    public void onContactPermissionAllowed() {
        VLog.i("BaseLoginActivity", "contactPermissionAllow()");
    }

    /**
     *  清理隐私协议展示标志
     */
    @Override
    public void clearPrivacyShown() {
        privacyShown = false;
    }

    /**
     * 延迟显示云备份对话框
     */
    @Override
    public void onCloudSyncRequest() {
        // Runs showCloudSyncDialog on the main thread after 400 ms instead of immediately.
        MainThreadHandler.getHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                showCloudSyncDialog();
            }
        }, 400);
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        super.onSetupContent(savedInstanceState);
        // Records the start time with elapsedRealtime, a monotonic clock that is not affected by
        // wall-clock changes.
        TimeTracker.setStartTime(SystemClock.elapsedRealtime());
    }
    @Override
    protected void setupNavigationIfEnabled() {
        super.setupNavigationIfEnabled();
        // 隐私协议已同意、且权限齐全时初始化应用
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            AppInitializer.init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only searchKey is cleared, so a later isGlobalSearchIntent check depends on searchFrom
        // alone until getIntentExtra2 reads the intent again.
        searchKey = "";
    }

    /**
     * 监听所有权限申请通过
     */
    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    /**
     * 同意隐私政策并进入
     */
    public void agreePrivacyAndEnter() {
        // This path sends no report and leaves privacyShown unchanged. It calls
        // onAllPermissionGranted itself when every permission is already granted.
        requestMissingPermissions();
        PreferenceHelper.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
        AppInitializer.init();
        AppUtils.initNetworkModules(BaseLib.getContext());
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    /**
     * 判断是否没登录
     */
    protected boolean isNotLoggedIn() {
        // Counts as logged out when there is no login or when the stored account is no longer
        // valid.
        if (!AccountManager.getInstance().isLogin()) {
            return true;
        }
        if(!AccountManager.getInstance().isAccountValid()){
            return true;
        }
        return false;
    }

    /**
     * 海外账号，跳转提示页面
     */
    protected void openOverseaAccountNotice(String preShowTypes) {
        // Any region code other than "CN", including a missing one, opens the notice screen and
        // closes this activity.
        if (!"CN".equals(AccountManager.getInstance().getAccountInfo("regionCode"))
        ) {
            OverseaAccountNoticeActivity.launch(this, preShowTypes);
            finish();
        }
    }
    /**
     * 关闭隐私政策对话框
     */
    protected void dismissPrivacyPolicyDialog(){
        VLog.d("BaseLoginActivity","dismissPrivacyPolicyDialog");
        // Only a dialog shown by this instance can be dismissed; before showPrivacyPolicyDialog
        // has run, this does nothing.
        if(privacyPolicyDialog != null) {
            privacyPolicyDialog.dismiss();
        }
    }

    /**
     * 获取搜索关键词
     */
    protected void getIntentExtra2() {
        try {
            android.content.Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for absent keys, which isGlobalSearchIntent treats
                // as empty.
                searchKey = intent.getStringExtra(":settings:fragment_args_key");
                searchFrom = intent.getStringExtra("come_from");
            }
            VLog.d("BaseLoginActivity", "getIntentExtra(), mSearchKey=" + searchKey + ",mSearchFrom=" + searchFrom);
            // A search entry without a valid login leaves for the launcher, which finishes every
            // tracked activity.
            if (isGlobalSearchIntent() && isNotLoggedIn()) {
                jumpToLauncher();
            }
        } catch (Exception err) {
        }
    }

    /**
     * 是否已同意隐私政策
     */
    public boolean isPrivacyAgreed() {
        // Both true results need the SMS copy state. When skipping is allowed, the agreement flag
        // is stored and true is returned. Otherwise the stored flag must already be set. Without
        // SMS copy the result is always false.
        boolean can = AppUtils.canSkipPrivacy();
        if (can && SmsCopyManager.getInstance().isSmsCopy()) {
            PreferenceHelper.putBoolean(BaseLib.getContext(),"privacyAgreedShown",true);
            return true;
        }
        if (PreferenceHelper.getBooleanValue(this, "privacyAgreedShown")) {
            if (SmsCopyManager.getInstance().isSmsCopy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转到GA
     */
    protected void jumpToLauncher() {
        VLog.i("BaseLoginActivity", "--------jump to LauncherActivity----------");
        // Starts LauncherActivity first and then finishes every activity held by ActivityStack.
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        ActivityStack.getInstance().finishAllActivities();
    }

    /**
     * 通过bbkaccount scheme启动且未登录时，跳转到GA
     */
    protected void handleBbkAccountScheme() {
        try {
            Intent intent = getIntent();
            // getScheme returns null when the intent has no data URI, and the equals check also
            // rejects null.
            String scheme = intent.getScheme();
            if (!TextUtils.isEmpty(scheme)
                    && "bbkaccount".equals(scheme)) {
                if (isNotLoggedIn()) {
                    jumpToLauncher();
                }
            }
        } catch (Exception e) {
            VLog.e("BaseLoginActivity", "", e);
        }
    }

}
