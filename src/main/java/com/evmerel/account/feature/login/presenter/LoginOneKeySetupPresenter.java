/*
 * Runs the one-key login page shown during device setup. It picks between an ICCID-credential
 * login (type 1) and an upstream-SMS login (type 2) from the SIM state, reacts to result codes
 * from the one-key verify service, and completes login through server requests. onVerifyResult is
 * the hub: code "0" logs the user in directly, while codes 10152 and 10153 store the account and
 * hand a random number to the page, which later reaches loginWithRandomNum or requestRegUnbind.
 * The presenter shares view, account, verifyBundle, loginTypeBean and the in-flight request
 * futures across these paths. Each success path records the account, login state and history, and
 * saves any ICCID credentials the server returned.
 */
package com.evmerel.account.feature.login.presenter;

import account.history.OnekeyFingerHistoryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;

import app.ui.listeners.BasePresenter;
import app.switchui.CommonUtils;
import account.login.helper.LoginUtils;
import account.login2.LoginStateManager;
import app.account.view.AccountView;
import onekey.verify.BaseOneKeyVerifyService;
import app.login.ui.OneKeySetupPage;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import collection.CollectionUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.SimStateTask;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.evmerel.account.feature.login.bean.OneKeySetupConfig;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.LoginPresenterCore;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Presenter bound to one LoginOneKeySetupActivity. The callbacks in requestPrivacyCheck,
 * loginWithRandomNum and requestRegUnbind re-read the view field when they run, so once
 * initViewIfPresent has cleared it, a late response skips all page and login work.
 */
public final class LoginOneKeySetupPresenter extends LoginPresenterCore implements BaseOneKeyVerifyService.VerifyListener {
    /**
     * Set from the account info of a 10152 or 10153 verify result, then sent by loginWithRandomNum
     * and requestRegUnbind.
     */
    public String account;
    public final SafeRunnable enableButtonsTask;
    /**
     * In-flight fast-login request; initViewIfPresent cancels it when the page detaches.
     */
    public Future<Call> fastLoginFuture;
    /**
     * Reported as isInSetupwizard "1" or "0" in the page-in event.
     */
    public final boolean inSetupWizard;
    /**
     * Cache of SIM slot to ICCID. chooseLoginType refreshes it on every call, while getIccidBySlot
     * loads it only when it is empty.
     */
    public HashMap iccidMap;
    /**
     * Final, so chooseLoginType copies each new decision into it with assign; loginWithRandomNum
     * reads the login type and current ICCID from it.
     */
    public final OneKeyLoginTypeBean loginTypeBean;
    /**
     * Guards the page-in report so it is sent at most once per presenter, however often
     * chooseLoginType runs.
     */
    public boolean pageInReported;
    public final HashMap params;
    /**
     * Both callbacks of requestPrivacyCheck reset this to null. A non-null value when the 5-second
     * timeout fires therefore means the call has not finished yet.
     */
    public Future<Call> privacyCheckFuture;
    public final ReportHelper reporter;
    public OneKeySetupConfig setupConfig;
    public LoginOneKeySetupActivity view;
    /**
     * Bundle from the latest verify result, passed back to the verify service when a later
     * fast-login or unbind request succeeds.
     */
    public Bundle verifyBundle;
    /**
     * In-flight unbind request; initViewIfPresent cancels it on detach.
     */
    public Future<Call> regUnbindFuture;
    /**
     * Milliseconds subtracted from the remaining time in onProgress before it is turned into whole
     * seconds.
     */
    public int timerOffset;

    @Override
    public final void onLoginResult(boolean z, DataRsp<AccountInfoEx> dataRsp, String str) {
    }

    public LoginOneKeySetupPresenter(LoginOneKeySetupActivity loginOneKeySetupActivity, String str) {
        super(loginOneKeySetupActivity);
        this.timerOffset = 10000;
        this.pageInReported = false;
        this.loginTypeBean = new OneKeyLoginTypeBean();
        this.enableButtonsTask = new SafeRunnable() {
            @Override
            public void safeRun() {
                LoginOneKeySetupActivity loginOneKeySetupActivity2 = LoginOneKeySetupPresenter.this.view;
                if (loginOneKeySetupActivity2 != null && loginOneKeySetupActivity2.viewHolder != null) {
                    loginOneKeySetupActivity2.getResources().getString(R.string.login_still);
                }
            }
        };
        this.params = new HashMap();
        this.view = loginOneKeySetupActivity;
        this.reporter = new ReportHelper();
        // Worked out once from the launch string passed in and never changed afterwards.
        this.inSetupWizard = FunctionUtils.isInSetupWizard(str);
    }

    /**
     * Asks the server whether a registration privacy prompt is needed for the account, using area
     * code 86. It also arms a 5-second timeout that cancels the call if neither callback has
     * cleared privacyCheckFuture by then.
     */
    public final void requestPrivacyCheck(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        BaseDialogActivity baseDialogActivity = this.view;
        if (baseDialogActivity != null) {
            baseDialogActivity.buildRequest(hashMap);
        }
        this.privacyCheckFuture = RequestTextHelpers.putTwoAndGetHttp(hashMap, "account", str, "areaCode", "86").submitAsync(Method.POST, "https://account-api.example/usrprd/v5/privacy/popCheck", hashMap, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // Clearing the future tells the timeout that there is nothing left to cancel.
                LoginOneKeySetupPresenter.this.privacyCheckFuture = null;
                VLog.e("LoginOneKeySetupPresenter", "noRegisterPrivacyCheck onFailure:", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, String responseText) {
                // Cleared first, so the timeout leaves alone a call that has already answered,
                // even if the body turns out to be unusable.
                LoginOneKeySetupPresenter.this.privacyCheckFuture = null;
                // An empty body or a detached page leaves everything unchanged.
                if (!TextUtils.isEmpty(responseText) && LoginOneKeySetupPresenter.this.view != null) {
                    try {
                        // Only code 15065 brings up the prompt. Any other code leaves the page
                        // unchanged, and a body that is not JSON is only logged.
                        if (new JSONObject(responseText).optInt("code") == 15065) {
                            LoginOneKeySetupActivity loginOneKeySetupActivity = LoginOneKeySetupPresenter.this.view;
                            loginOneKeySetupActivity.setRegisterMethodType("1");
                            // The register method and paused flag are set, and
                            // setDialogShowing(true) runs at once, so the page counts the dialog
                            // as showing during the 300 ms before it actually appears.
                            loginOneKeySetupActivity.paused = true;
                            MainHandlerHolder.getMainHandler().postDelayed(() -> loginOneKeySetupActivity.showRegisterPrivacyDialog(loginOneKeySetupActivity), 300L);
                            loginOneKeySetupActivity.setDialogShowing(true);
                        }
                    } catch (Exception e) {
                        VLog.e("LoginOneKeySetupPresenter", "", e);
                    }
                }
            }
        }, false);
        // Timeout for the privacy check: after 5000 ms any call still pending is cancelled.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    Future<Call> future = LoginOneKeySetupPresenter.this.privacyCheckFuture;
                    if (future != null) {
                        // future.get() yields the OkHttp Call, which is then cancelled. Any
                        // exception from getting or cancelling it is only logged.
                        future.get().cancel();
                    }
                } catch (Exception e) {
                    VLog.e("LoginOneKeySetupPresenter", "", e);
                }
            }
        }, 5000L);
    }

    /**
     * Completes a one-key login with the random number from the verify step. It posts the stored
     * account, area code 86, the random number, a fixed msminv value, a bizCode chosen by login
     * type and the current ICCID.
     */
    public final void loginWithRandomNum(String randomNum) {
        BaseDialogActivity baseDialogActivity = this.view;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("account", this.account);
        hashMap.put("areaCode", "86");
        hashMap.put("randomNum", randomNum);
        hashMap.put("msminv", "23041600");
        OneKeyLoginTypeBean oneKeyLoginTypeBean = this.loginTypeBean;
        // The bizCode follows the type chosen by chooseLoginType; for example, type 1 sends
        // BC0100. A type other than 1, 2 or 3 sends no bizCode at all.
        if (oneKeyLoginTypeBean.getLoginType() == 2) {
            hashMap.put("bizCode", "BC0053");
        } else if (oneKeyLoginTypeBean.getLoginType() == 1) {
            hashMap.put("bizCode", "BC0100");
        } else if (oneKeyLoginTypeBean.getLoginType() == 3) {
            hashMap.put("bizCode", "BC0105");
        }
        // The ICCID from the last chooseLoginType run; it is "" when that slot had none.
        hashMap.put("iccid", oneKeyLoginTypeBean.getCurrentIccid());
        BaseDialogActivity baseDialogActivity2 = this.view;
        if (baseDialogActivity2 != null) {
            // The map that buildRequest returns replaces the local one, so the request sends
            // whatever that call hands back.
            hashMap = (HashMap) baseDialogActivity2.buildRequest(hashMap);
        }
        this.fastLoginFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrlg/v5/fastLogin", hashMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                LoginOneKeySetupPresenter loginOneKeySetupPresenter = LoginOneKeySetupPresenter.this;
                BaseDialogActivity baseDialogActivity3 = loginOneKeySetupPresenter.view;
                // On a network failure the page shows its dialog and ends its countdown state; the
                // exception is only logged.
                if (baseDialogActivity3 != null) {
                    baseDialogActivity3.showDialog();
                    loginOneKeySetupPresenter.view.onCountDownFinished();
                }
                VLog.e("LoginOneKeySetupPresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                LoginOneKeySetupPresenter loginOneKeySetupPresenter = LoginOneKeySetupPresenter.this;
                BaseDialogActivity baseDialogActivity3 = loginOneKeySetupPresenter.view;
                if (baseDialogActivity3 != null) {
                    baseDialogActivity3.showDialog();
                }
                // A null body returns right after showDialog, without ending the countdown or
                // showing any code.
                if (dataRsp == null) {
                    return;
                }
                int code = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                AccountInfoEx data = dataRsp.mData;
                // Code 0 is success. A success with null data still shows the result code below
                // but skips every login step.
                if (code == 0) {
                    Bundle bundle = loginOneKeySetupPresenter.verifyBundle;
                    LoginOneKeySetupActivity loginOneKeySetupActivity = loginOneKeySetupPresenter.view;
                    if (loginOneKeySetupActivity != null) {
                        CommonUtils.logByMode("LoginOneKeySetupActivity", "turnLoginSuccess() enter ");
                        if (data != null) {
                            loginOneKeySetupActivity.presenter.getClass();
                            VLog.i("LoginOneKeySetupPresenter", "notifyMsg() enter ");
                            NotificationHelper.notifyAccountInfo(data);
                            BaseOneKeyVerifyService.ServiceBinder verifyCallback = loginOneKeySetupActivity.getServiceBinder();
                            // The verify service hears "0" only when both its binder and the
                            // bundle saved by onVerifyResult are present.
                            if (verifyCallback != null && bundle != null) {
                                verifyCallback.reportVerifyResult(bundle, "0");
                            }
                            // Account info must be set before the history step, because that step
                            // reads it back through getAccountInfo.
                            loginOneKeySetupActivity.setAccountInfo(data);
                            loginOneKeySetupActivity.setCallbackState(1);
                            LoginStateManager.getInstance().updatePassword("", data.getVivotoken());
                            LoginStateManager.getInstance().onUserLogin(-1, data, loginOneKeySetupActivity.fromContext, loginOneKeySetupActivity.loginPkgName, loginOneKeySetupActivity.fromDetail, false, 2001, data.getPhoneNum());
                            LoginOneKeySetupPresenter historyPresenter = loginOneKeySetupActivity.presenter;
                            AccountInfo accountInfo = loginOneKeySetupActivity.getAccountInfo();
                            historyPresenter.getClass();
                            CommonUtils.logByMode("LoginOneKeySetupPresenter", "insertLoginHisData(),accountInfoEx=" + accountInfo);
                            // History is written only when a phone number exists: once to the
                            // finger history as login type 1, and once to the phone history under
                            // type 3 with prefix +86.
                            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                                AccountHistoryData accountHistoryData = new AccountHistoryData();
                                accountHistoryData.setEncryPhoneNum(accountInfo.getPhoneNumEncrypt());
                                accountHistoryData.setOpenId(accountInfo.getOpenid());
                                accountHistoryData.setPhoneNum(accountInfo.getPhoneNum());
                                accountHistoryData.setLoginType(1);
                                OnekeyFingerHistoryManager.getInstance().addHistory(accountHistoryData);
                                AccountHistoryBean accountHistoryBean = new AccountHistoryBean(accountInfo.getPhoneNum(), "+86");
                                LoginHistoryManager.getInstance().addHistoryByType(3, accountHistoryBean);
                            }
                            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                            // Returned credentials are saved under the ICCID of the page's simId
                            // slot. A negative simId gives the empty ICCID from getIccidBySlot.
                            if (!TextUtils.isEmpty(data.getIccidCredentials())) {
                                CommonUtils.logByMode("LoginOneKeySetupActivity", "save cred.");
                                IccIdLoginAuthKeyManager iccIdLoginAuthKeyManager = IccIdLoginAuthKeyManager.getInstance();
                                String iccid = loginOneKeySetupActivity.presenter.getIccidBySlot(loginOneKeySetupActivity.simId);
                                String iccidCredentials = data.getIccidCredentials();
                                iccIdLoginAuthKeyManager.getClass();
                                IccIdLoginAuthKeyManager.saveIccidCredentials(iccid, iccidCredentials);
                            } else {
                                CommonUtils.logByMode("LoginOneKeySetupActivity", "check has no cred.");
                            }
                        }
                    }
                    BaseDialogActivity baseDialogActivity4 = loginOneKeySetupPresenter.view;
                    if (baseDialogActivity4 != null) {
                        baseDialogActivity4.showResultCode(0, msg);
                    }
                } else {
                    BaseDialogActivity baseDialogActivity5 = loginOneKeySetupPresenter.view;
                    if (baseDialogActivity5 != null) {
                        baseDialogActivity5.showResultCode(0, msg);
                        loginOneKeySetupPresenter.view.onCountDownFinished();
                    }
                }
            }
        }, false);
    }

    /**
     * Returns the ICCID for a SIM slot, or "" when the slot is negative or unknown. The lookup
     * uses the boxed Integer slot, so with a map of {0: "X"}, slot 0 gives "X" and slot 1 gives
     * "".
     */
    public final String getIccidBySlot(int slot) {
        if (slot < 0) {
            return "";
        }
        // Loaded lazily here, because this may run on a path where chooseLoginType has not filled
        // the cache.
        if (CollectionUtils.isEmpty(this.iccidMap)) {
            this.iccidMap = SimInfoHelper.getInstance().getIccIdMap();
        }
        String iccid = "";
        if (CollectionUtils.isNotEmpty(this.iccidMap)) {
            String slotIccid = (String) this.iccidMap.get(slot);
            if (!TextUtils.isEmpty(slotIccid)) {
                iccid = slotIccid;
            }
        }
        return iccid;
    }

    /**
     * Shows the message when it is non-empty and, when z is false, re-enables the page's next,
     * action and bottom controls. With z true the controls are left exactly as they are.
     */
    public final void resetVerifyState(String str, boolean z) {
        if (this.view != null) {
            if (!TextUtils.isEmpty(str)) {
                this.view.showResultCode(0, str);
            }
            if (!z) {
                OneKeySetupPage oneKeySetupPage = this.view.viewHolder;
                TextView textView = oneKeySetupPage.nextButton;
                if (textView != null) {
                    textView.setEnabled(true);
                }
                // The register button is refreshed whenever z is false, even if some of the views
                // around it are null.
                oneKeySetupPage.updateRegisterButton();
                View actionButton = oneKeySetupPage.actionButton;
                if (actionButton != null) {
                    actionButton.setEnabled(true);
                }
                View bottomContainer = oneKeySetupPage.bottomContainer;
                if (bottomContainer != null) {
                    bottomContainer.setEnabled(true);
                }
            }
        }
        // Runs even without a view, so a pending enableButtonsTask cannot fire after the verify
        // state has been reset.
        MainHandlerHolder.getMainHandler().removeCallbacks(this.enableButtonsTask);
    }

    /**
     * Unbinds the account from its previous registration using the random number, then logs in
     * with the returned account. Unlike loginWithRandomNum, its map is never passed through
     * buildRequest.
     */
    public final void requestRegUnbind(String randomNum) {
        BaseDialogActivity baseDialogActivity = this.view;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        UrlHelpers.putParamIfNotEmpty("bizCode", "BC0096", hashMap);
        UrlHelpers.putParamIfNotEmpty("account", this.account, hashMap);
        UrlHelpers.putParamIfNotEmpty("regionCode", "CN", hashMap);
        UrlHelpers.putParamIfNotEmpty("areaCode", "86", hashMap);
        UrlHelpers.putParamIfNotEmpty("randomNum", randomNum, hashMap);
        this.regUnbindFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/register/regUnbind", hashMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                LoginOneKeySetupPresenter loginOneKeySetupPresenter = LoginOneKeySetupPresenter.this;
                BaseDialogActivity baseDialogActivity2 = loginOneKeySetupPresenter.view;
                if (baseDialogActivity2 != null) {
                    // A failure dismisses the loading indicator here rather than ending the
                    // countdown.
                    baseDialogActivity2.showDialog();
                    loginOneKeySetupPresenter.view.dismissLoading();
                }
                VLog.e("LoginOneKeySetupPresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                LoginOneKeySetupPresenter loginOneKeySetupPresenter = LoginOneKeySetupPresenter.this;
                BaseDialogActivity baseDialogActivity2 = loginOneKeySetupPresenter.view;
                if (baseDialogActivity2 != null) {
                    baseDialogActivity2.showDialog();
                }
                if (dataRsp == null) {
                    return;
                }
                int code = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                AccountInfoEx data = dataRsp.mData;
                // On success the result code is shown before the login steps, while the fast-login
                // path shows it afterwards.
                if (code == 0) {
                    BaseDialogActivity baseDialogActivity3 = loginOneKeySetupPresenter.view;
                    if (baseDialogActivity3 != null) {
                        baseDialogActivity3.showResultCode(0, msg);
                    }
                    Bundle bundle = loginOneKeySetupPresenter.verifyBundle;
                    LoginOneKeySetupActivity loginOneKeySetupActivity = loginOneKeySetupPresenter.view;
                    if (loginOneKeySetupActivity != null) {
                        CommonUtils.logByMode("LoginOneKeySetupActivity", "turnLoginSuccess() enter ");
                        // Null data means nothing is logged in, although the success code has
                        // already been shown.
                        if (data != null) {
                            loginOneKeySetupActivity.presenter.getClass();
                            VLog.i("LoginOneKeySetupPresenter", "notifyMsg() enter ");
                            NotificationHelper.notifyAccountInfo(data);
                            BaseOneKeyVerifyService.ServiceBinder verifyCallback = loginOneKeySetupActivity.getServiceBinder();
                            if (verifyCallback != null && bundle != null) {
                                verifyCallback.reportVerifyResult(bundle, "0");
                            }
                            loginOneKeySetupActivity.setAccountInfo(data);
                            loginOneKeySetupActivity.setCallbackState(1);
                            LoginStateManager.getInstance().updatePassword("", data.getVivotoken());
                            LoginStateManager.getInstance().onUserLogin(-1, data, loginOneKeySetupActivity.fromContext, loginOneKeySetupActivity.loginPkgName, loginOneKeySetupActivity.fromDetail, false, 2001, data.getPhoneNum());
                            LoginOneKeySetupPresenter historyPresenter = loginOneKeySetupActivity.presenter;
                            AccountInfo accountInfo = loginOneKeySetupActivity.getAccountInfo();
                            historyPresenter.getClass();
                            CommonUtils.logByMode("LoginOneKeySetupPresenter", "insertLoginHisData(),accountInfoEx=" + accountInfo);
                            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                                AccountHistoryData accountHistoryData = new AccountHistoryData();
                                accountHistoryData.setEncryPhoneNum(accountInfo.getPhoneNumEncrypt());
                                accountHistoryData.setOpenId(accountInfo.getOpenid());
                                accountHistoryData.setPhoneNum(accountInfo.getPhoneNum());
                                accountHistoryData.setLoginType(1);
                                OnekeyFingerHistoryManager.getInstance().addHistory(accountHistoryData);
                                AccountHistoryBean accountHistoryBean = new AccountHistoryBean(accountInfo.getPhoneNum(), "+86");
                                LoginHistoryManager.getInstance().addHistoryByType(3, accountHistoryBean);
                            }
                            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                            if (!TextUtils.isEmpty(data.getIccidCredentials())) {
                                CommonUtils.logByMode("LoginOneKeySetupActivity", "save cred.");
                                IccIdLoginAuthKeyManager iccIdLoginAuthKeyManager = IccIdLoginAuthKeyManager.getInstance();
                                String iccid = loginOneKeySetupActivity.presenter.getIccidBySlot(loginOneKeySetupActivity.simId);
                                String iccidCredentials = data.getIccidCredentials();
                                iccIdLoginAuthKeyManager.getClass();
                                IccIdLoginAuthKeyManager.saveIccidCredentials(iccid, iccidCredentials);
                            } else {
                                CommonUtils.logByMode("LoginOneKeySetupActivity", "check has no cred.");
                            }
                        }
                    }
                } else {
                    BaseDialogActivity baseDialogActivity4 = loginOneKeySetupPresenter.view;
                    if (baseDialogActivity4 != null) {
                        baseDialogActivity4.showResultCode(0, msg);
                    }
                }
            }
        }, false);
    }

    /**
     * Sends an immediate report of a verify code and the account's value level, stamped with the
     * current time in milliseconds as a string, for example code 10152. Nothing is sent without a
     * view.
     */
    public final void reportDeviceLevel(int code, String valueLevel) {
        LoginOneKeySetupActivity loginOneKeySetupActivity = this.view;
        if (loginOneKeySetupActivity != null) {
            HashMap<String, String> params = loginOneKeySetupActivity.getCommonParams();
            params.put("code", String.valueOf(code));
            params.put("valueLevel", valueLevel);
            ReportSingleton.getInstance().getClass();
            ReportConstants reportConstants = ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL;
            String valueOf = String.valueOf(System.currentTimeMillis());
            this.reporter.getClass();
            ReportHelper.reportImmediateEvent(reportConstants, valueOf, "0", params, true);
        }
    }

    /**
     * Decides the login type for SIM slot i and stores it in loginTypeBean. The first time the
     * page is attached with privacy agreed, it also reports the page-in event, tagged with the
     * widget group str and widget state str2.
     */
    public final void chooseLoginType(int i, String str, String str2) {
        VLog.i("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState start:" + i);
        // Refreshed on every call so that a SIM change since the last call is picked up.
        this.iccidMap = SimInfoHelper.getInstance().getIccIdMap();
        OneKeyLoginTypeBean oneKeyLoginTypeBean = new OneKeyLoginTypeBean();
        String iccidBySlot = getIccidBySlot(i);
        oneKeyLoginTypeBean.setCurrentIccid(iccidBySlot);
        oneKeyLoginTypeBean.setCurrentSimId(i);
        LoginOneKeySetupActivity loginOneKeySetupActivity = this.view;
        if (loginOneKeySetupActivity == null) {
            CommonUtils.logByMode("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState check view null. set up sms login.");
            // With no page attached, SMS login is chosen without querying the SIM state.
            oneKeyLoginTypeBean.setLoginType(2);
        } else {
            oneKeyLoginTypeBean.setDoubleSim(loginOneKeySetupActivity.hasDualSimAccounts());
            // The SIM state query runs on the cached thread pool and receives the bean and this
            // single-count latch through its callback.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance();
            LoginTypeSimStateCallback simStateCallback = new LoginTypeSimStateCallback(oneKeyLoginTypeBean, countDownLatch);
            simInfoHelper.getClass();
            ThreadPools.getCachedExecutor().execute(new SimStateTask(simInfoHelper, i, simStateCallback));
            IccIdLoginAuthKeyManager.getInstance().getClass();
            // The credential stored for this ICCID is read while the query runs; an empty value
            // rules out ICCID login.
            String valueFromCredentialsFile = AccountPreferencesHelper.getString2(BaseLib.getContext(), iccidBySlot);
            try {
                // wait briefly for the sim state query to deliver its result
                countDownLatch.await(500L, TimeUnit.MILLISECONDS);
                // await returns after at most 500 ms and its result is ignored. If no SIM state is
                // in the bean by then, simStateBean is null and SMS login is chosen.
                SimStateBean simStateBean = oneKeyLoginTypeBean.getSimStateBean();
                // ICCID login needs API level 28 or higher, a stored credential and a SIM state;
                // missing any one of them gives type 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(valueFromCredentialsFile) && simStateBean != null) {
                    int serviceState = simStateBean.mServiceStateCode;
                    int networkType = simStateBean.mNetworkType;
                    int signalStrength = simStateBean.mSignalStrengthValue;
                    VLog.i("LoginOneKeySetupPresenter", "serviceState:" + serviceState);
                    // Needs service state 0 and network type 13 or 20. For example, a signal of
                    // -105 passes the -110 floor and gives type 1, while -115 falls back to type
                    // 2.
                    if (serviceState == 0 && (networkType == 13 || networkType == 20)) {
                        if (signalStrength >= -110) {
                            CommonUtils.logByMode("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState, set iccid login.");
                            oneKeyLoginTypeBean.setLoginType(1);
                            oneKeyLoginTypeBean.setIccidCredentials(valueFromCredentialsFile);
                        } else {
                            CommonUtils.logByMode("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState, set upsms login.");
                            oneKeyLoginTypeBean.setLoginType(2);
                        }
                    } else {
                        CommonUtils.logByMode("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState, set upsms login.");
                        oneKeyLoginTypeBean.setLoginType(2);
                    }
                } else {
                    CommonUtils.logByMode("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState, set upsms login.");
                    oneKeyLoginTypeBean.setLoginType(2);
                }
            } catch (Exception e) {
                VLog.e("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState, exception. set upsms login", e);
                oneKeyLoginTypeBean.setLoginType(2);
            }
        }
        // The decision is copied in before the report checks, so the type is updated even when no
        // report follows.
        this.loginTypeBean.assign(oneKeyLoginTypeBean);
        int loginType = oneKeyLoginTypeBean.getLoginType();
        // Reporting needs an attached page, no earlier page-in report and privacy agreement.
        if (this.view == null || this.pageInReported || !PrivacyUtils.isPrivacyAgreed()) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        // Widget group and state are added only when non-empty.
        if (!TextUtils.isEmpty(str)) {
            params.put("widget_group", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            params.put("widget_state", str2);
        }
        params.put("type", String.valueOf(loginType));
        if (CollectionUtils.isNotEmpty(params)) {
            // These keys are added whenever the map is non-empty, and it always holds at least
            // "type" by this point.
            params.put("isInSetupwizard", this.inSetupWizard ? "1" : "0");
            params.putAll(LoginUtils.getSimEventParams());
        }
        ReportSingleton.getInstance().getClass();
        ReportConstants reportConstants = ReportConstants.ID_ONE_KEY_PAGE_IN;
        this.reporter.getClass();
        ReportHelper.reportTraceEvent(true, reportConstants, params);
        // Marked only after the event has been sent, so a return above leaves a later call free to
        // report.
        this.pageInReported = true;
    }

    /**
     * Fetches the one-key setup config into setupConfig. The call is not tracked, so detaching
     * does not cancel it, and a failure or null data keeps the previous config.
     */
    public final void fetchSetupConfig() {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        this.view.buildRequest(hashMap);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/getSetupOneKeyLoginConfig", hashMap, new CallBack<DataRsp<OneKeySetupConfig>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e("LoginOneKeySetupPresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<OneKeySetupConfig> dataRsp) {
                if (dataRsp == null) {
                    return;
                }
                OneKeySetupConfig oneKeySetupConfig = dataRsp.mData;
                if (oneKeySetupConfig != null) {
                    LoginOneKeySetupPresenter.this.setupConfig = oneKeySetupConfig;
                }
            }
        }, false);
    }

    @Override
    public final void onVerifyResult(String str, String str2, AccountInfoEx accountInfoEx, Bundle bundle) {
        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("onVerifyResult, code: ", str, ", msg: ", str2,
                "LoginOneKeySetupPresenter");
        // Saved before the switch so that a later fast-login or unbind success can report back
        // with it.
        this.verifyBundle = bundle;
        // A null code throws here, before the switch is reached.
        str.getClass();
        switch (str) {
            case "0": {
                // With z true the controls stay as they are while the login runs.
                resetVerifyState(str2, true);
                LoginOneKeySetupActivity loginOneKeySetupActivity = this.view;
                if (loginOneKeySetupActivity != null && loginOneKeySetupActivity != null) {
                    CommonUtils.logByMode("LoginOneKeySetupActivity", "turnLoginSuccess() enter ");
                    // Without account info the login steps are skipped after the message has been
                    // shown.
                    if (accountInfoEx == null) {
                        break;
                    }
                    loginOneKeySetupActivity.presenter.getClass();
                    VLog.i("LoginOneKeySetupPresenter", "notifyMsg() enter ");
                    NotificationHelper.notifyAccountInfo(accountInfoEx);
                    loginOneKeySetupActivity.setAccountInfo(accountInfoEx);
                    loginOneKeySetupActivity.setCallbackState(1);
                    LoginStateManager.getInstance().updatePassword("", accountInfoEx.getVivotoken());
                    LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, loginOneKeySetupActivity.fromContext, loginOneKeySetupActivity.loginPkgName, loginOneKeySetupActivity.fromDetail, false, 2001, accountInfoEx.getPhoneNum());
                    LoginOneKeySetupPresenter historyPresenter = loginOneKeySetupActivity.presenter;
                    AccountInfo accountInfo = loginOneKeySetupActivity.getAccountInfo();
                    historyPresenter.getClass();
                    CommonUtils.logByMode("LoginOneKeySetupPresenter", "insertLoginHisData(),accountInfoEx=" + accountInfo);
                    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                        AccountHistoryData accountHistoryData = new AccountHistoryData();
                        accountHistoryData.setEncryPhoneNum(accountInfo.getPhoneNumEncrypt());
                        accountHistoryData.setOpenId(accountInfo.getOpenid());
                        accountHistoryData.setPhoneNum(accountInfo.getPhoneNum());
                        accountHistoryData.setLoginType(1);
                        OnekeyFingerHistoryManager.getInstance().addHistory(accountHistoryData);
                        AccountHistoryBean accountHistoryBean = new AccountHistoryBean(accountInfo.getPhoneNum(), "+86");
                        LoginHistoryManager.getInstance().addHistoryByType(3, accountHistoryBean);
                    }
                    LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                    if (!TextUtils.isEmpty(accountInfoEx.getIccidCredentials())) {
                        CommonUtils.logByMode("LoginOneKeySetupActivity", "save cred.");
                        IccIdLoginAuthKeyManager iccIdLoginAuthKeyManager = IccIdLoginAuthKeyManager.getInstance();
                        String iccid = loginOneKeySetupActivity.presenter.getIccidBySlot(loginOneKeySetupActivity.simId);
                        String iccidCredentials = accountInfoEx.getIccidCredentials();
                        iccIdLoginAuthKeyManager.getClass();
                        IccIdLoginAuthKeyManager.saveIccidCredentials(iccid, iccidCredentials);
                        break;
                    }
                    CommonUtils.logByMode("LoginOneKeySetupActivity", "check has no cred.");
                }
                break;
            }
            // 10117 resets the controls and finishes the page with login type "10001".
            case "10117": {
                resetVerifyState(str2, false);
                LoginOneKeySetupActivity loginOneKeySetupActivity2 = this.view;
                if (loginOneKeySetupActivity2 != null) {
                    loginOneKeySetupActivity2.finishWithLoginType("10001");
                }
                break;
            }
            case "10120":
                if (this.view != null) {
                    resetVerifyState(str2, false);
                    break;
                }
                resetVerifyState(str2, false);
                break;
            // 10152 stores the account and opens the replay-account page with request code 2 and
            // assist-verify mode 5, passing the random number and profile fields; it then reports
            // the device level.
            case "10152":
                resetVerifyState("", false);
                if (this.view != null && accountInfoEx != null) {
                    this.account = accountInfoEx.getAccount();
                    String randomNum = accountInfoEx.getRandomNum();
                    String nickname = accountInfoEx.getNickname();
                    String realName = accountInfoEx.getRealName();
                    String registerDate = accountInfoEx.getRegisterDate();
                    String avatar = accountInfoEx.getAvatar();
                    String phoneNumEncrypt = accountInfoEx.getPhoneNumEncrypt();
                    LoginOneKeySetupActivity loginOneKeySetupActivity4 = this.view;
                    loginOneKeySetupActivity4.getClass();
                    LoginReplayAccountActivity.startForResult(loginOneKeySetupActivity4, 2, accountInfoEx.getAccount(), randomNum, nickname, realName, registerDate, avatar, accountInfoEx.isAssistVerify(), 5, phoneNumEncrypt);
                    // The matched label is numeric, so the parse cannot fail; for example, "10152"
                    // becomes 10152.
                    int parseInt = Integer.parseInt(str);
                    String valueLevel = accountInfoEx.getValueLevel();
                    accountInfoEx.getAccount();
                    reportDeviceLevel(parseInt, valueLevel);
                }
                break;
            // 10153 stores the account and shows a new-device confirmation dialog naming the
            // device brand, with the page as its callback. It then reports that the dialog was
            // shown, followed by the device level.
            case "10153":
                resetVerifyState("", false);
                if (this.view != null && accountInfoEx != null) {
                    this.account = accountInfoEx.getAccount();
                    LoginOneKeySetupActivity loginOneKeySetupActivity5 = this.view;
                    String randomNum2 = accountInfoEx.getRandomNum();
                    loginOneKeySetupActivity5.getClass();
                    CommonUtils.logByMode("LoginOneKeySetupActivity", "showConfirmDialog");
                    // The random number is set on the page before the dialog appears, so it is in
                    // place when the dialog answers.
                    loginOneKeySetupActivity5.setLoginPromptNumber(randomNum2);
                    String dialogTitle = loginOneKeySetupActivity5.getResources().getString(R.string.identify_title);
                    String dialogMsg = String.format(loginOneKeySetupActivity5.getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
                    String posLabel = loginOneKeySetupActivity5.getResources().getString(R.string.new_device_verify_positive_tips);
                    String negLabel = loginOneKeySetupActivity5.getResources().getString(R.string.cancle);
                    DialogHelper.showAlertDialog(loginOneKeySetupActivity5, loginOneKeySetupActivity5.getDialogFragmentManager(), "ConfirmDialog", dialogTitle, dialogMsg, posLabel, negLabel, true).callback = loginOneKeySetupActivity5;
                    LoginOneKeySetupPresenter loginOneKeySetupPresenter = loginOneKeySetupActivity5.presenter;
                    LoginOneKeySetupActivity loginOneKeySetupActivity6 = loginOneKeySetupPresenter.view;
                    if (loginOneKeySetupActivity6 != null) {
                        HashMap<String, String> params = loginOneKeySetupActivity6.getCommonParams();
                        ReportSingleton.getInstance().getClass();
                        ReportConstants reportConstants = ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW;
                        loginOneKeySetupPresenter.reporter.getClass();
                        ReportHelper.reportTraceEvent(true, reportConstants, params);
                    }
                    int parseInt = Integer.parseInt(str);
                    String valueLevel = accountInfoEx.getValueLevel();
                    accountInfoEx.getAccount();
                    reportDeviceLevel(parseInt, valueLevel);
                }
                break;
            // 15044 leaves the page and controls untouched.
            case "15044":
                break;
            // A cancelled verify is only logged; the controls are not re-enabled here.
            case "-10001":
                CommonUtils.logByMode("LoginOneKeySetupPresenter", "verify canceled.");
                break;
            // Any other code shows the message, re-enables the controls and ends the countdown.
            default: {
                resetVerifyState(str2, false);
                LoginOneKeySetupActivity loginOneKeySetupActivity7 = this.view;
                if (loginOneKeySetupActivity7 != null) {
                    loginOneKeySetupActivity7.onCountDownFinished();
                }
                break;
            }
        }
    }

    @Override
    public final void onProgress(long j, long j2) {
        VLog.i("LoginOneKeySetupPresenter", "onTimerTick:" + j + " total:" + j2);
        DeviceCodeLogUtils.logInfo((int) Math.ceil((int) (j - this.timerOffset) / 1000.0f), "showTime:", "LoginOneKeySetupPresenter");
        LoginOneKeySetupActivity loginOneKeySetupActivity = this.view;
        if (loginOneKeySetupActivity != null) {
            OneKeySetupPage oneKeySetupPage = loginOneKeySetupActivity.viewHolder;
            oneKeySetupPage.getClass();
            // On ROM 16 or above only the action button is relabelled. Older ROMs show the
            // progress bar, dim the text and icon to 0.3 and disable the next button.
            if (FunctionUtils.isRom16OrAbove()) {
                ((VButton) oneKeySetupPage.actionButton).setText(oneKeySetupPage.activity.getResources().getString(R.string.login_still));
                return;
            }
            oneKeySetupPage.buttonText.setText(oneKeySetupPage.activity.getResources().getString(R.string.login_still));
            oneKeySetupPage.buttonText.setAlpha(0.3f);
            oneKeySetupPage.iconImage.setAlpha(0.3f);
            oneKeySetupPage.progressBar.setVisibility(View.VISIBLE);
            oneKeySetupPage.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
        CommonUtils.logByMode("LoginOneKeySetupPresenter", "detachView");
        BasePresenter.cancelFuture(this.fastLoginFuture);
        BasePresenter.cancelFuture(this.regUnbindFuture);
    }
}
