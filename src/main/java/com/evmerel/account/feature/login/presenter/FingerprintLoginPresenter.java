package com.evmerel.account.feature.login.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import app.ui.listeners.BasePresenter;
import fingerprint.FingerprintAccountManager;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter of the fingerprint login pages: runs the fingerprint verification, keeps the history
 * account shown on the page and leads to the other login pages.
 */
public class FingerprintLoginPresenter extends BasePresenter implements FingerprintAccountManager.AuthListener,
        NavigateHelper.NavigateCallback {
    private static final String TAG = "FingerprintLoginPresenter";

    /** 0 while verifying normally, 2 after too many failures. */
    public int mVerifyState;
    /** True while a verification is running. */
    public boolean mStarted;
    public LoginFingerprintActivity view;
    public FingerprintAccountManager mDialogController;
    public String mLoginPkgName;
    public String mFromDetail;
    public ReportHelper mReportHelper;
    public AccountBioManager mBioManager;
    public NavigateHelper mStateHelper;
    public AccountHistoryData historyBean;
    public AccountInfoEx loginAccountInfo;
    public FingerprintInfoBean fingerprintInfo;
    public String openid;

    /** Starts a fingerprint verification with the sensor. */
    public void onCreateFingerprintLogin() {
        if (mDialogController != null) {
            mStarted = true;
            mDialogController.startAuthenticate();
        }
    }

    /** Cancels the running verification, if any. */
    public void cancelFingerprintLogin() {
        if (mStarted && mDialogController != null) {
            mDialogController.cancelAuthenticate();
        }
        mStarted = false;
    }

    /** Starts a verification from the fingerprint icon. */
    public void verifyFingerprint() {
        cancelFingerprintLogin();
        onCreateFingerprintLogin();
    }

    /** Opens the fingerprint dialog (request 1000); its result carries the matched bioId. */
    public void startVerify() {
        if (view != null) {
            FingerprintDialogActivity.startForResult(view, 1000, "1");
        }
    }

    /** Marks the verification as failed too many times and stops it. */
    public void setFailedState(boolean lockedOut) {
        VLog.i(TAG, "setFailedState(), lockedOut=" + lockedOut);
        mVerifyState = 2;
        cancelFingerprintLogin();
    }

    /** Enables or disables the "other way" button of the page. */
    public void setOtherWayEnabled(boolean enabled) {
        if (view != null && view.mOtherWayView != null) {
            view.mOtherWayView.setEnabled(enabled);
        }
    }

    /**
     * Login with the matched finger: the account server checks the finger's bio key for the
     * remembered account (the request of the fingerprint check while signed out) and answers with
     * the account; the page then completes the login. A refused login shows the server's message.
     */
    public void verifyWithBioId(int bioId, Map<String, String> params) {
        VLog.i(TAG, "verifyWithBioId(), bioId=" + bioId);
        cancelFingerprintLogin();
        if (view == null) {
            return;
        }
        HashMap<String, String> loginParams = new HashMap<>();
        if (params != null) {
            loginParams.putAll(params);
        }
        loginParams.put("bioId", String.valueOf(bioId));
        loginParams.put("bioType", "0");
        if (fingerprintInfo != null) {
            loginParams.put("bioKey", fingerprintInfo.getBioKey());
            loginParams.put("openid", fingerprintInfo.getOpenid());
        }
        view.setAccountName("");
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/common/verifyFingerPrintNotLogin",
                (HashMap<String, String>) view.buildRequest(loginParams), new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "verifyWithBioId()", e);
                        if (view != null) {
                            view.showDialog();
                            view.onLoginFailed2(-1, view.getString(R.string.account_vsb_network_error_tips));
                        }
                    }

                    @Override
                    public void onResponse(Response response, String json, DataRsp<AccountInfoEx> accountInfoRsp) {
                        if (view == null || accountInfoRsp == null) {
                            return;
                        }
                        view.showDialog();
                        int code = accountInfoRsp.getCode();
                        // 14201: the fingers of the device changed since fingerprint login was turned on.
                        String msg = code == 14201 ? view.getString(R.string.verify_toast_finger_lib_changed_v2)
                                : accountInfoRsp.getMsg();
                        if (code != 0 || accountInfoRsp.mData == null) {
                            view.onLoginFailed2(code, msg);
                            return;
                        }
                        loginAccountInfo = accountInfoRsp.mData;
                        view.mAccountInfoEx = accountInfoRsp.mData;
                        view.turnLoginSuccess4();
                    }
                }, false);
    }

    /** Keeps the history account and shows its avatar and nickname on the main thread. */
    public void setHistoryBean(AccountHistoryData data) {
        showAvatarNickName(data);
    }

    /** Shows the avatar and nickname of the given history account on the page. */
    public void showAvatarNickName(AccountHistoryData data) {
        new Handler(Looper.getMainLooper()).post(new ViewUpdateRunnable(0, this, data));
    }

    /** Opens the other login page; finishes this one when finishSelf is true. */
    public void jumpToOtherLoginActivity(boolean finishSelf) {
        jumpToOtherLoginActivity2(-1, null);
        if (finishSelf && view != null) {
            view.finish();
        }
    }

    /** Opens the login page for the calling package, for result when requestCode is 0 or more. */
    public void jumpToOtherLoginActivity2(int requestCode, String loginType) {
        if (view == null) {
            return;
        }
        Intent intent = new Intent(view, LoginUtils.getLoginActivityClass(mLoginPkgName));
        if (view.getIntent() != null && view.getIntent().getExtras() != null) {
            intent.putExtras(view.getIntent().getExtras());
        }
        if (loginType != null) {
            intent.putExtra("login_type", loginType);
        }
        view.startActivityForResult(intent, requestCode);
    }

    /** Stops the verification and the navigation receiver, and forgets the page. */
    public void onDestroy(LoginFingerprintActivity activity) {
        cancelFingerprintLogin();
        if (mStateHelper != null) {
            mStateHelper.unregisterNavigateReceiver();
        }
        view = null;
    }

    /** Navigation away (as on the fingerprint dialog): closes the page and stops verifying. */
    @Override
    public void onNavigate() {
        if (view != null) {
            view.finish();
        }
        cancelFingerprintLogin();
    }

    @Override
    public void onSuccess(int bioId) {
        mStarted = false;
        verifyWithBioId(bioId, null);
    }

    @Override
    public void onFailed() {
        if (view != null && view.mFingerprintTips != null) {
            view.mFingerprintTips.setText(R.string.finger_error_tips);
            view.mFingerprintTips.setTextColor(view.getResources().getColor(R.color.warning_text_color));
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        VLog.i(TAG, "onError(), errMsgId=" + errMsgId + ", errString=" + errString);
        // 7: FINGERPRINT_ERROR_LOCKOUT, 9: FINGERPRINT_ERROR_LOCKOUT_PERMANENT
        if ((errMsgId == 7 || errMsgId == 9) && view != null) {
            setFailedState(errMsgId == 9);
            view.setLayoutMode(R.string.finger_fail_more_times, 0);
        }
    }
}
