/*
 * Drives the privacy center screen: it routes row clicks to pages or reports and gates the two
 * data pages behind checks. verifyDataAccess runs those checks in turn: device state, a bound
 * phone, a same-day timestamp, then fingerprint or the lock-screen password. It also acts as the
 * fingerprint listener, so onSuccess, onFailed and onError finish a flow that verifyDataAccess
 * starts. Both the navigation receiver and the fingerprint manager feed back into it, and
 * onNavigate cancels any running authentication. Construction also starts two config requests
 * whose results arrive later through listener objects.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.bean.ExerciseVerifyErrTime;
import com.evmerel.account.feature.security.data.PrivacyCenterData;
import com.evmerel.account.feature.security.ui.AccountOauthManagerActivity;
import com.evmerel.account.feature.security.ui.PrivacyCenterActivity;
import com.evmerel.account.feature.security.web.BindPhoneActivity;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.evmerel.account.function.web.CommonWebActivity;
import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;
import fingerprint.AvatarConfig;
import fingerprint.FingerprintAccountManager;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.account.view.AccountView;

import java.util.HashMap;

public final class PrivacyCenterPresenter extends BasePresenter implements FingerprintAccountManager.AuthListener, NavigateHelper.NavigateCallback {
    public final PrivacyCenterActivity activity;
    /**
     * Page requested by the last verifyDataAccess call: 1 from row 3 and 2 from row 4. It is
     * stored first so the asynchronous onSuccess can open the right page.
     */
    public int dataType;
    public final PrivacyCenterData data;
    public final LockScreenCheckHelper deviceSafety;
    public final FingerprintAccountManager fingerVerifier;
    public final NavigateHelper fingerprintHelper;
    /**
     * Counts fingerprint mismatches across onFailed calls, and goes back to 0 only when the fifth
     * mismatch is handled.
     */
    public int failCount = 0;
    /**
     * Written by PrivacyConfigListener once the tablet config answers, and stays false on other
     * devices because no request is made there.
     */
    public boolean learnMoreEnabled = false;
    public final ReportHelper reporter;

    public PrivacyCenterPresenter(PrivacyCenterActivity privacyCenterActivity) {
        this.activity = privacyCenterActivity;
        // The page data is seeded with a boolean read from preferences under the key
        // sp_show_cloud_and_app.
        this.data = new PrivacyCenterData(AccountPreferencesHelper.getBoolean2(privacyCenterActivity, "sp_show_cloud_and_app"));
        this.reporter = new ReportHelper();
        this.fingerVerifier = new FingerprintAccountManager();
        this.deviceSafety = new LockScreenCheckHelper();
        NavigateHelper helper = new NavigateHelper(privacyCenterActivity, this);
        this.fingerprintHelper = helper;
        // Registering here lets onNavigate cancel fingerprint authentication from the first
        // moment, before any view attaches.
        helper.registerNavigateReceiver();
        // Only tablets ask for the learn-more switch, and the answer is handled by
        // PrivacyConfigListener.
        if (FunctionUtils.isTablet()) {
            AccountConfig.getInstance().requestConfigInfo2("switch.pad.privacyCenter.learnMore", new PrivacyConfigListener(this));
        }
        HashMap newHashMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("cfgKey", "privacy.center.url");
        // Asynchronous POST for the config key privacy.center.url; the response goes to a
        // PrivacyCenterPresenter$2 callback that holds this presenter, so results may arrive after
        // construction returns.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/system/getCfg", newHashMap, new PrivacyCenterPresenter$2(this), false);
    }

    @Override
    public final void onError(int i, CharSequence charSequence) {
        CommonUtils.logByMode("PrivacyCenterPresenter", "onAuthenticationError(),errMsgId=" + i + ".errString=" + charSequence);
        PrivacyCenterActivity privacyCenterActivity = this.activity;
        if (privacyCenterActivity != null) {
            // 10007 is the cancelErrorCode set in verifyDataAccess, so pressing the dialog's
            // cancel button leads to the lock-screen password screen with request code 102.
            if (i == 10007) {
                this.deviceSafety.getClass();
                LockScreenCheckHelper.startSetPasswordActivity(privacyCenterActivity, 102, null);
            } else if (i != 10 && i != 5) {
                privacyCenterActivity.handleVerifyFailure();
            }
        }
    }

    @Override
    public final void onFailed() {
        CommonUtils.logByMode("PrivacyCenterPresenter", "onFingerVerifyFailed");
        PrivacyCenterActivity privacyCenterActivity = this.activity;
        if (privacyCenterActivity != null) {
            // Example: mismatches 1 to 4 only raise the count, and the fifth resets it to 0 and
            // calls handleVerifyFailure. A success does not reset it.
            int i = this.failCount + 1;
            this.failCount = i;
            if (i >= 5) {
                this.failCount = 0;
                privacyCenterActivity.handleVerifyFailure();
            }
        }
    }

    @Override
    public final void onNavigate() {
        // Any exception from cancelling is logged and swallowed so the navigation callback always
        // returns normally.
        try {
            this.fingerVerifier.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e("PrivacyCenterPresenter", "", e);
        }
    }

    @Override
    public final void onSuccess(int i) {
        CommonUtils.logByMode("PrivacyCenterPresenter", "onFingerVerifySucceeded");
        PrivacyCenterActivity privacyCenterActivity = this.activity;
        if (privacyCenterActivity != null) {
            // Opens the page stored in dataType by the verifyDataAccess call that started this
            // authentication.
            privacyCenterActivity.openExercise(this.dataType);
        }
    }

    public final void attachView(AccountView accountView) {
        // Registers the navigation receiver again each time a view attaches, after the single
        // registration in the constructor (onStop unregisters it).
        this.fingerprintHelper.registerNavigateReceiver();
    }

    /**
     * Checks run in order and the first match wins: unsafe device, then no phone, then a same-day
     * timestamp, then fingerprint, then the system password. If none applies, the page opens
     * without verification.
     */
    public final void verifyDataAccess(int i) {
        this.dataType = i;
        PrivacyCenterActivity privacyCenterActivity = this.activity;
        if (privacyCenterActivity != null) {
            LockScreenCheckHelper lockScreenCheckHelper = this.deviceSafety;
            // A false notRooted flag blocks access and shows the danger message.
            if (!lockScreenCheckHelper.notRooted) {
                CommonUtils.logByMode("PrivacyCenterPresenter", "--------device is not safe---------");
                privacyCenterActivity.setLayoutMode(R.string.device_in_danger, 0);
                return;
            }
            String phoneForDisplay = BBKAccountManager.getInstance().getPhoneForDisplay();
            // An empty display phone sends the user to bind a phone with request code 100, and
            // nothing opens yet.
            if (TextUtils.isEmpty(phoneForDisplay)) {
                CommonUtils.logByMode("PrivacyCenterPresenter", "bind phone first");
                BindPhoneActivity.startBindPage(privacyCenterActivity, "", 100, "7", "");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // If the stored user timestamp falls on the same day as now, verification is skipped.
            if (FunctionUtils.isSameDay(currentTimeMillis, AccountPreferencesHelper.getUserLong("exerciseTimeTypeVivo"))) {
                CommonUtils.logByMode("PrivacyCenterPresenter", "SameDate, needn't verify");
                privacyCenterActivity.openExercise(i);
            } else if (lockScreenCheckHelper.fingerprintAvailable) {
                CommonUtils.logByMode("PrivacyCenterPresenter", "support fingerVerify");
                // A last time of 0 means no recorded error; otherwise at least 30000 ms must pass.
                // Example: an error at time T and a retry at T+20000 gives 20000 < 30000, so the
                // wait message shows; at T+30000 authentication starts.
                if (ExerciseVerifyErrTime.getLastTime() == 0L || currentTimeMillis - ExerciseVerifyErrTime.getLastTime() >= 30000L) {
                    CommonUtils.logByMode("PrivacyCenterPresenter", "fingerVerify start");
                    Context context = this.activity;
                    // In PC mode only the security tip is shown and no authentication starts.
                    if (FunctionUtils.isInPcMode(context)) {
                        privacyCenterActivity.showResultCode(0, privacyCenterActivity.getString(R.string.security_tips));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AvatarConfig.FingerVerifyConfig fingerVerifyConfig = new AvatarConfig.FingerVerifyConfig();
                        fingerVerifyConfig.title = context.getString(R.string.finger_verify);
                        fingerVerifyConfig.cancelButtonText = context.getString(R.string.lock_pwd);
                        fingerVerifyConfig.cancelErrorCode = 10007;
                        fingerVerifyConfig.cancelErrorMessage = "switch to use lock pwd";
                        fingerVerifyConfig.cancelButtonVisible = true;
                        // The description depends on the requested page: one text for type 1,
                        // another for any other type.
                        if (this.dataType == 1) {
                            fingerVerifyConfig.description = context.getString(R.string.finger_verify_vivo_data_tips);
                        } else {
                            fingerVerifyConfig.description = context.getString(R.string.finger_verify_cloud_data_tips);
                        }
                        FingerprintAccountManager fingerprintAccountManager = this.fingerVerifier;
                        // The listener is set before startAuthenticate so that every result
                        // reaches onSuccess, onFailed or onError on this presenter.
                        fingerprintAccountManager.showDialog(fingerVerifyConfig);
                        fingerprintAccountManager.setListener(this);
                        fingerprintAccountManager.startAuthenticate();
                    } else if (this.dataType == 1) {
                        PrivacyCenterActivity current = this.activity;
                        if (current != null) {
                            ExerciseVerifyErrTime.resetLastTime();
                            FingerprintDialogActivity.startForResult(current, 101, "4");
                        }
                    } else {
                        PrivacyCenterActivity current = this.activity;
                        if (current != null) {
                            ExerciseVerifyErrTime.resetLastTime();
                            FingerprintDialogActivity.startForResult(current, 101, "5");
                        }
                    }
                } else {
                    CommonUtils.logByMode("PrivacyCenterPresenter", "need wait 30s");
                    privacyCenterActivity.setLayoutMode(R.string.verify_failed_tips, 0);
                }
            } else if (lockScreenCheckHelper.isSupportSystemPwd()) {
                LockScreenCheckHelper.startSetPasswordActivity(privacyCenterActivity, 102, null);
            } else {
                privacyCenterActivity.openExercise(i);
            }
        }
    }

    /**
     * Index 0 opens the header web page, 1 personal data, 2 OAuth management, and 3 and 4 the two
     * verified data pages; other indices do nothing.
     */
    public final void onItemClick(int i) {
        PrivacyCenterActivity privacyCenterActivity = this.activity;
        if (privacyCenterActivity != null) {
            if (i == 0) {
                PrivacyCenterPresenter privacyCenterPresenter = privacyCenterActivity.presenter;
                privacyCenterPresenter.getClass();
                CommonUtils.logByMode("PrivacyCenterPresenter", "reportHeaderClick");
                BaseDialogActivity baseDialogActivity = privacyCenterPresenter.activity;
                if (baseDialogActivity != null) {
                    HashMap<String, String> params = baseDialogActivity.getCommonParams();
                    ReportSingleton.getInstance().getClass();
                    ReportHelper reportHelper = privacyCenterPresenter.reporter;
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_CENTER_HEADER_CLICK, params);
                }
                int requestCode = CommonWebActivity.defaultRequestCode;
                CommonUtils.logByMode("CommonWebActivity", "startActivity");
                Intent intent = new Intent(privacyCenterActivity, CommonWebActivity.class);
                // fromType 7 selects the page that CommonWebActivity loads for this header entry.
                intent.putExtra("fromType", 7);
                privacyCenterActivity.startActivity(intent);
            } else if (i == 1) {
                PrivacyCenterPresenter privacyCenterPresenter = privacyCenterActivity.presenter;
                privacyCenterPresenter.getClass();
                CommonUtils.logByMode("PrivacyCenterPresenter", "reportPersonalDataClick");
                BaseDialogActivity baseDialogActivity = privacyCenterPresenter.activity;
                if (baseDialogActivity != null) {
                    HashMap<String, String> params = baseDialogActivity.getCommonParams();
                    ReportSingleton.getInstance().getClass();
                    ReportHelper reportHelper = privacyCenterPresenter.reporter;
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_CENTER_PERSONAL_DATA_CLICK, params);
                }
                // Personal data is reached through an ARouter path string, not an explicit Intent
                // class.
                ARouterWrapper.buildPostcard(privacyCenterActivity, "/feature_info/PersonalDataActivity").navigation(privacyCenterActivity);
            } else if (i == 2) {
                int requestCode = AccountOauthManagerActivity.defaultRequestCode;
                // Unlike the other rows, this one starts the activity before reporting the click.
                privacyCenterActivity.startActivity(new Intent(privacyCenterActivity, AccountOauthManagerActivity.class));
                PrivacyCenterPresenter privacyCenterPresenter = privacyCenterActivity.presenter;
                BaseDialogActivity baseDialogActivity = privacyCenterPresenter.activity;
                if (baseDialogActivity != null) {
                    HashMap<String, String> params = baseDialogActivity.getCommonParams();
                    ReportSingleton.getInstance().getClass();
                    ReportHelper reportHelper = privacyCenterPresenter.reporter;
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_OAUTH_MANAGER_BTN_CLICK, params);
                }
            } else if (i == 3) {
                // pageType is set even when the click is then dropped as too rapid, and both the
                // verification and the report are skipped in that case.
                privacyCenterActivity.pageType = 1;
                if (FunctionUtils.isNotRapidClick()) {
                    privacyCenterActivity.presenter.verifyDataAccess(1);
                    PrivacyCenterPresenter privacyCenterPresenter = privacyCenterActivity.presenter;
                    BaseDialogActivity baseDialogActivity = privacyCenterPresenter.activity;
                    if (baseDialogActivity != null) {
                        HashMap<String, String> params = baseDialogActivity.getCommonParams();
                        ReportSingleton.getInstance().getClass();
                        ReportHelper reportHelper = privacyCenterPresenter.reporter;
                        reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_CENTER_VIVO_DATA_CLICK, params);
                    }
                }
            } else if (i == 4) {
                privacyCenterActivity.pageType = 2;
                if (FunctionUtils.isNotRapidClick()) {
                    privacyCenterActivity.presenter.verifyDataAccess(2);
                    PrivacyCenterPresenter privacyCenterPresenter = privacyCenterActivity.presenter;
                    BaseDialogActivity baseDialogActivity = privacyCenterPresenter.activity;
                    if (baseDialogActivity != null) {
                        HashMap<String, String> params = baseDialogActivity.getCommonParams();
                        ReportSingleton.getInstance().getClass();
                        ReportHelper reportHelper = privacyCenterPresenter.reporter;
                        reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_CENTER_CLOUD_DATA_CLICK, params);
                    }
                }
            }
        }
    }
}
