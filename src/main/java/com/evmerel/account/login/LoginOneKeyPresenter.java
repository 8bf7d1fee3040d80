package com.evmerel.account.login;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.contract.LoginContract;
import com.evmerel.account.contract.LoginOneKeyContract;
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter of the old one-key sign-in screens. One-key sign-in takes a token from the carrier's
 * sign-in service; that service is not set up in this build, so every one-key attempt answers
 * "not available" and the screens fall back to the other ways to sign in.
 */
public class LoginOneKeyPresenter {
    private static final String TAG = "LoginOneKeyPresenter";
    /** The sign-in with the random number a carrier token gives (the old version's address). */
    private static final String FAST_LOGIN_URL = "https://user-service.example/usrlg/v5/fastLogin";
    /** The one-key page's event id; each report names its action. */
    private static final String EVENT_ID = "002|001|01|011";

    private LoginContract.LoginView view;
    /** The screen with SIM choice; null for the plain one-key screens. */
    private LoginOneKeyContract.IView simView;
    private final String source;
    private final String packageName;
    private final HashMap extras;
    /** Whether the chosen SIM's number is known. */
    private boolean hasPhoneNumber;

    public LoginOneKeyPresenter(LoginContract.LoginView view, String source, String packageName, HashMap extras) {
        this.view = view;
        this.source = source;
        this.packageName = packageName;
        this.extras = extras;
    }

    /** The presenter of the screen with SIM choice; loginFrom is where the sign-in was asked for. */
    public LoginOneKeyPresenter(LoginOneKeyContract.IView simView, String fromDetail, String packageName,
                                String loginFrom) {
        this.simView = simView;
        this.source = fromDetail;
        this.packageName = packageName;
        this.extras = new HashMap();
        this.extras.put("loginFrom", loginFrom);
    }

    /** Fetches the account config from the server. */
    public void requestConfig() {
        AccountConfig.getInstance().fetchConfigInfo();
    }

    /** Nothing to get ready: the carrier's sign-in service is not available. */
    public void prepareLogin() {
        VLog.i(TAG, "prepareLogin: carrier sign-in service not available");
    }

    public void setHasPhoneNumber(boolean hasPhoneNumber) {
        this.hasPhoneNumber = hasPhoneNumber;
    }

    /** One-key sign-in with the SIM in the slot; the carrier's service is not available, so it fails. */
    public void loginWithSim(int simIndex) {
        report("one_key_start_sim" + simIndex, null);
        failSimLogin();
    }

    /** One-key sign-in by mode (0 no SIM, 1 one, 2 two); not available, so it fails. */
    public void loginWithMode(String loginMode) {
        report("one_key_start_mode" + loginMode, null);
        failSimLogin();
    }

    private void failSimLogin() {
        if (simView != null) {
            simView.onLoginFailed(BaseLib.getContext().getString(R.string.one_key_login_unavailable));
        }
    }

    /** Goes on after the phone was bound: signs in with the random number. */
    public void continueRegister(String randomNum) {
        loginWithRandomNum(randomNum);
    }

    /** Opens the set-password page for a one-key registered account. */
    public void startSetPassword(String setPwdRandom, String account) {
        if (simView instanceof android.app.Activity) {
            SetPwdLoginOneKeyRegisterActivity.start((android.app.Activity) simView, account, setPwdRandom, true);
        }
    }

    /** Stores the signed-in account as the device's account. */
    public void saveLoginInfo(AccountInfoEx accountInfo) {
        saveAccountInfo(accountInfo);
    }

    public void reportPageShow(String loginMode, String simCount) {
        report("page_show_mode" + loginMode + "_sim" + simCount, hasPhoneNumber ? "has_number" : null);
    }

    public void reportMsgLoginClick() {
        report("msg_login_click", null);
    }

    public void reportAccountLoginClick() {
        report("account_login_click", null);
    }

    public void reportSwitchSimClick() {
        report("switch_sim_click", null);
    }

    public void reportSwitchSimDialogShow() {
        report("switch_sim_dialog_show", null);
    }

    public void reportOneKeyLogin() {
        report("one_key_login", null);
    }

    /** Reports a cancelled sign-in; reason says how. */
    public void reportCancel(boolean success, String reason) {
        reportLoginCancel(success, reason);
    }

    /** Drops the screen so late answers go nowhere. */
    public void release(LoginOneKeyContract.IView simView) {
        if (this.simView == simView) {
            this.simView = null;
        }
    }

    /**
     * Asks the carrier's service for the SIM's account to show. The service is not available, so
     * there is nothing to show.
     */
    public void requestAccountInfo(String account, String areaCode) {
        VLog.i(TAG, "requestAccountInfo: carrier sign-in service not available");
    }

    /** One-key sign-in is off: reported, and the screen keeps the other ways. */
    public void updateLoginMode() {
        report("login_mode_other", null);
    }

    /** Starts a one-key sign-in; the carrier's service is not available, so it fails at once. */
    public void startOneKeyLogin(String simInfo) {
        report("one_key_start", null);
        if (view != null) {
            view.onLoginError(BaseLib.getContext().getString(R.string.one_key_login_unavailable));
        }
    }

    /** Signs in with the random number of a carrier token; the screen gets the account or the error. */
    public void loginWithRandomNum(String randomNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("randomNum", randomNum == null ? "" : randomNum);
        OkHttpManager.getInstance().submitAsync(Method.POST, FAST_LOGIN_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "loginWithRandomNum onFailure", e);
                        deliver(false, null, BaseLib.getContext().getString(R.string.get_data_network_error));
                    }

                    @Override
                    public void onResponse(Response response, String body, DataRsp<AccountInfoEx> rsp) {
                        boolean ok = rsp != null && rsp.getCode() == 0 && rsp.mData != null;
                        deliver(ok, ok ? rsp.mData : null, rsp == null ? null : rsp.getMsg());
                    }
                }, false);
    }

    private void deliver(final boolean ok, final AccountInfoEx info, final String msg) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (simView != null) {
                    if (ok) {
                        simView.turnLoginSuccess(info);
                    } else {
                        simView.onLoginFailed(msg);
                    }
                }
                if (view == null) {
                    return;
                }
                if (ok) {
                    view.onLoginResult(true, info);
                } else {
                    view.onLoginError(msg);
                }
            }
        });
    }

    /** Stores the signed-in account as the device's account. */
    public void saveAccountInfo(AccountInfoEx accountInfo) {
        BBKAccountManager.getInstance().saveAccount(accountInfo, "LoginOneKeyActivity", 0, null);
    }

    /** After the new-style page signed in: the other screens are told the account changed. */
    public void handlePostLogin(AccountInfoEx accountInfo) {
        BBKAccountManager.getInstance().notifyLoginSuccess();
    }

    public void onPageStart() {
        report("page_start", null);
    }

    public void onLoginSuccess() {
        report("login_success", null);
    }

    public void onSkipLogin() {
        report("skip", null);
    }

    public void reportOtherWayClick() {
        report("other_way_click", null);
    }

    public void reportSkipClick() {
        report("skip_click", null);
    }

    public void reportSkipCancel() {
        report("skip_cancel", null);
    }

    /** Reports the sign-in result; reason is the failure code. */
    public void reportLoginResult(boolean success, String reason) {
        report(success ? "login_result_success" : "login_result_failure", reason);
    }

    /** Reports a cancelled sign-in; reason says how (back key, close button). */
    public void reportLoginCancel(boolean success, String reason) {
        report("login_cancel", reason);
    }

    /** Drops the screen so late answers go nowhere. */
    public void detach(LoginContract.LoginView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    private void report(String action, String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("package", packageName == null ? "" : packageName);
        params.put("fromdetail", source == null ? "" : source);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        VivoTracker.onImmediateEvent(new SingleEvent(EVENT_ID, String.valueOf(System.currentTimeMillis()), "0", params));
    }
}
