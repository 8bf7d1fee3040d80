package com.evmerel.account.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.contract.FingerprintLoginContract;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import fingerprint.FingerprintAccountManager;

/**
 * Fingerprint login of the old fingerprint login screens, on the main fingerprint manager. As in
 * the main fingerprint login, the account server's fingerprint login request is not in this
 * program, so a matched finger ends in a failed login that the screen shows.
 */
public class FingerprintLoginPresenter implements FingerprintAccountManager.AuthListener {
    private static final String TAG = "FingerprintLoginPresenter";

    private FingerprintLoginContract.FingerprintLoginView view;
    private final String callingPackage;
    private final String loginFrom;
    private final FingerprintAccountManager fingerprintManager;
    private boolean started;

    public FingerprintLoginPresenter(FingerprintLoginContract.FingerprintLoginView view, String callingPackage,
                                     String loginFrom) {
        this.view = view;
        this.callingPackage = callingPackage;
        this.loginFrom = loginFrom;
        this.fingerprintManager = new FingerprintAccountManager();
        this.fingerprintManager.setListener(this);
    }

    /** Runs once every permission is granted: reports the page and refreshes the config. */
    public void init() {
        ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_LOGIN_PAGE_IN, reportParams());
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
    }

    /** Starts a new fingerprint verification, ending one that runs. */
    public void startVerify() {
        cancelVerify();
        startAuthenticate();
    }

    /** Starts listening for a finger. */
    public void startAuthenticate() {
        started = true;
        fingerprintManager.startAuthenticate();
    }

    /** Stops listening; lockedOut tells that too many fingers failed. */
    public void stopAuthenticate(boolean lockedOut) {
        VLog.i(TAG, "stopAuthenticate(), lockedOut=" + lockedOut);
        cancelVerify();
    }

    /** Ends the running verification, if any. */
    public void cancelVerify() {
        if (started) {
            fingerprintManager.cancelAuthenticate();
        }
        started = false;
    }

    /** Opens the other login screen for the calling app; finishSelf also closes this one. */
    public void toOtherLogin(boolean finishSelf) {
        if (view == null) {
            return;
        }
        Activity activity = view.getActivity();
        Intent intent = new Intent(activity, LoginUtils.getLoginActivityClass(callingPackage));
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }

    /**
     * Logs in with the matched finger. The server's fingerprint login is not in this program, so
     * the login fails as with a server that offers none.
     */
    public void login(int bioId, String openid, String bioKey) {
        VLog.i(TAG, "login(), bioId=" + bioId);
        cancelVerify();
        if (view != null) {
            view.onLoginFailed(-1, BaseLib.getContext().getString(R.string.finger_error_tips));
        }
    }

    /** Marks the account as logged in by fingerprint. */
    public void saveAccountInfo(AccountInfoEx info) {
        AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "from_finger_login", true);
    }

    /** Reports the login's outcome; reason is the failure code. */
    public void reportLoginResult(boolean success, String reason) {
        VLog.d(TAG, "fingerprint login result " + success + " " + reason);
    }

    /** Reports a click on the fingerprint icon. */
    public void reportFingerprintIconClick() {
        ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_LOGIN_FINGER_VERIFY_BTN_CLICK, reportParams());
    }

    /** Reports a click on the other login way. */
    public void reportOtherWayClick() {
        ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_LOGIN_OTHER_WAY_BTN_CLICK, reportParams());
    }

    /** Drops the screen so late results go nowhere. */
    public void detachView(FingerprintLoginContract.FingerprintLoginView view) {
        cancelVerify();
        if (this.view == view) {
            this.view = null;
        }
    }

    private HashMap<String, String> reportParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("package", callingPackage == null ? "null" : callingPackage);
        params.put("fromdetail", loginFrom == null ? "null" : loginFrom);
        return params;
    }

    @Override
    public void onSuccess(int bioId) {
        started = false;
        if (view != null) {
            view.onFingerprintAuthenticated(bioId);
        }
    }

    @Override
    public void onFailed() {
        if (view != null) {
            view.onFingerprintFailed();
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        VLog.i(TAG, "onError(), errMsgId=" + errMsgId + ", errString=" + errString);
        started = false;
    }
}
