/*
 * Drives the child-account login screen: password login, requesting an SMS verification code,
 * SMS-code login, and reporting page and login events. Each request's Future is kept in a field
 * that also serves as an in-flight guard: a method sends nothing while its field is non-null, and
 * the callbacks set it back to null. initViewIfPresent drops the activity and cancels the pending
 * requests. Responses branch on the server code into activity UI: success calls onLoginSuccess and
 * uploads the space id, while other codes open a slider popup, identity verification, a
 * double-check dialog or phone binding, or show the message. A random number taken from responses
 * is passed on through the activity's randomNumber field.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.ic.VLog;

import app.ui.listeners.BasePresenter;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.navigation.DoubleCheckVerifyNavigator;
import app.navigation.IdentifyVerifyNavigator;
import app.report.ReportHelper;
import app.account.view.AccountView;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

import org.json.JSONObject;

public final class LoginChildAccountPresenter extends BasePresenter
{
    /**
     * Screen this presenter works on; null once initViewIfPresent has run, and reportLoginResult
     * and reportPageIn do nothing while it is null.
     */
    public LoginChildAccountActivity activity;

    /**
     * Non-null only while a password login is pending; pwdLogin ignores new calls until a callback
     * sets it back to null.
     */
    public Future<Call> loginRequest;

    public Future<Call> smsLoginRequest;

    public Future<Call> verifyCodeRequest;

    /**
     * Last random number taken from a slider (10105/10110) or verification-code (0) response,
     * copied into the activity's randomNumber before a popup opens or after a code is sent.
     */
    public String randomNum;

    public ReportHelper reporter;

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
        // Cancels all three tracked requests; uploadSpaceId's request is not tracked and so is not
        // cancelled here.
        app.ui.listeners.BasePresenter.cancelFuture(this.loginRequest);
        app.ui.listeners.BasePresenter.cancelFuture(this.verifyCodeRequest);
        app.ui.listeners.BasePresenter.cancelFuture(this.smsLoginRequest);
    }

    /**
     * Sends the password login; accountType 1 adds a fixed areaCode, and the response code picks
     * the follow-up screen or message, with results reported under widget group "1".
     */
    public final void pwdLogin(String account, int accountType, String password, String randomNumber, String ticket, String constId) {
        VLog.i("LoginChildAccountPresenter", "pwdLoginRequest() enter");
        // The account name on the screen is cleared even when the guard below then rejects the
        // call.
        LoginChildAccountActivity loginChildAccountActivity = this.activity;
        if (loginChildAccountActivity != null) {
            loginChildAccountActivity.setAccountName("");
        }
        // Rejects a second submit while one is pending, and rejects an empty account or password;
        // it returns without a report and without touching the loading state.
        if (this.loginRequest != null || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            VLog.i("LoginChildAccountPresenter", "pwdLoginRequest something is empty");
            return;
        }
        HashMap<String, String> createMapWithEntry = new HashMap<>();
        createMapWithEntry.put("account", account);
        // The password goes in through the shared common-params helper rather than as a plain map
        // entry.
        CommonParamsPassWordImpl.getInstance().addCommonParams(password, createMapWithEntry);
        createMapWithEntry.put("randomNum", randomNumber);
        createMapWithEntry.put("constID", constId);
        createMapWithEntry.put("ticket", ticket);
        createMapWithEntry.put("sliderVersionType", "2");
        createMapWithEntry.put("loginScene", "1");
        if (accountType == 1) {
            createMapWithEntry.put("areaCode", "86");
        }
        LoginChildAccountActivity loginChildAccountActivity2 = this.activity;
        // buildRequest's return value is not used here, so only changes it makes to this same map
        // reach the request.
        if (loginChildAccountActivity2 != null) {
            loginChildAccountActivity2.buildRequest(createMapWithEntry);
        }
        // bizCode is put after buildRequest, so it replaces any bizCode that call may have placed
        // in the map.
        createMapWithEntry.put("bizCode", "BC0076");
        this.loginRequest = OkHttpManager.getInstance().request(Method.POST, "https://accounts.example/usrlg/v5/login/manual", createMapWithEntry, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception exc) {
                VLog.e("LoginChildAccountPresenter", "onFailure() ,e=", exc);
                if (LoginChildAccountPresenter.this.activity != null) {
                    LoginChildAccountPresenter.this.activity.showDialog();
                    LoginChildAccountPresenter.this.activity.dismissLoading();
                }
                // Clearing the guard lets the user retry; the failure is reported with reason "net
                // err".
                LoginChildAccountPresenter.this.loginRequest = null;
                LoginChildAccountPresenter.this.reportLoginResult("1", "net err", false);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public void onResponse(okhttp3.Response response, String body, DataRsp<AccountInfoEx> dataRsp) {
                VLog.d("LoginChildAccountPresenter", "onResponse() ,responeBean=" + dataRsp);
                // The guard is cleared before the null checks, so a detached or empty response
                // still allows a new login.
                LoginChildAccountPresenter.this.loginRequest = null;
                LoginChildAccountActivity loginChildAccountActivity = LoginChildAccountPresenter.this.activity;
                if (loginChildAccountActivity == null) {
                    return;
                }
                // A null body ends handling with no dialog update and no report.
                if (dataRsp == null) {
                    return;
                }
                // Runs for every non-null response before the branch on the code.
                loginChildAccountActivity.showDialog();
                AccountInfoEx accountInfoEx = dataRsp.mData;
                int code = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                VLog.i("LoginChildAccountPresenter", "stat=" + code + " msg=" + msg);
                if (code == 0) {
                    LoginChildAccountPresenter.this.activity.showResultCode(0, msg);
                    LoginChildAccountPresenter.this.activity.onLoginSuccess(accountInfoEx);
                    LoginChildAccountPresenter.this.reportLoginResult("1", "", true);
                    // The openid from the success payload is sent to uploadSpaceId, which posts
                    // the current user handle as the space id.
                    LoginChildAccountPresenter.uploadSpaceId(LoginChildAccountPresenter.this, accountInfoEx.getOpenid());
                    VLog.i("LoginChildAccountPresenter", "child pwd login success.");
                } else if (code == 3001001) {
                    LoginChildAccountActivity loginChildAccountActivity2 = LoginChildAccountPresenter.this.activity;
                    if (loginChildAccountActivity2 != null) {
                        CommonUtils.logByMode("LoginChildAccountActivity", "showGlobalizationDialog() - message:" + msg);
                        // Falls back to the string resource when the server message is empty.
                        String content = TextUtils.isEmpty(msg)
                                ? loginChildAccountActivity2.getString(R.string.globalization_dialog_content) : msg;
                        DialogHelper.showGlobalizationDialog(loginChildAccountActivity2, loginChildAccountActivity2.getDialogFragmentManager(), content);
                    }
                    LoginChildAccountPresenter.this.reportLoginResult("1", String.valueOf(code), false);
                } else if (code == 15045) {
                    if (LoginChildAccountPresenter.this.activity != null && accountInfoEx != null) {
                        String randomNum = accountInfoEx.getRandomNum();
                        String phoneNumEncrypt = accountInfoEx.getPhoneNumEncrypt();
                        String phoneNum = accountInfoEx.getPhoneNum();
                        String areaCode = accountInfoEx.getAreaCode();
                        LoginChildAccountActivity loginChildAccountActivity6 = LoginChildAccountPresenter.this.activity;
                        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(loginChildAccountActivity6, randomNum, 5, phoneNumEncrypt, phoneNum, areaCode, 3, null);
                    }
                } else if (code != 10231) {
                    switch (code) {
                        case 10105:
                            if (accountInfoEx != null) {
                                String picUrl = accountInfoEx.getPicUrl();
                                // The random number is stored even when picUrl is empty, but it
                                // reaches the activity only once the popup is started.
                                LoginChildAccountPresenter.this.randomNum = accountInfoEx.getRandomNum();
                                VLog.i("LoginChildAccountPresenter", "picUrl=" + picUrl);
                                if (!TextUtils.isEmpty(picUrl)) {
                                    try {
                                        // picUrl holds JSON text and is parsed twice, once for
                                        // sdkUrl and once for sdkParams; a parse error is caught
                                        // below and logged, and the result is still reported.
                                        String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                                        String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                                        CommonUtils.logByMode("LoginChildAccountPresenter", "sdkUrl=" + sdkUrl);
                                        CommonUtils.logByMode("LoginChildAccountPresenter", "sdkParams=" + sdkParams);
                                        LoginChildAccountActivity loginChildAccountActivity3 = LoginChildAccountPresenter.this.activity;
                                        loginChildAccountActivity3.randomNumber = LoginChildAccountPresenter.this.randomNum;
                                        VLog.i("LoginChildAccountActivity", "showVerifyActivity(), sdkUrl=" + sdkUrl);
                                        VerifyPopupActivity.startPopup(loginChildAccountActivity3, 7, sdkUrl, sdkParams, 100);
                                    } catch (Exception e) {
                                        VLog.e("LoginChildAccountPresenter", "", e);
                                    }
                                }
                            }
                            LoginChildAccountPresenter.this.reportLoginResult("1", String.valueOf(code), false);
                            return;
                        // Both codes start identity verification; they differ only in the boolean
                        // passed on.
                        case 10106:
                        case 10107:
                            if (accountInfoEx != null) {
                                String account = accountInfoEx.getAccount();
                                String encryptAccount = accountInfoEx.getEncryptAccount();
                                String randomNum = accountInfoEx.getRandomNum();
                                accountInfoEx.getOpenid();
                                String codeType = accountInfoEx.getCodeType();
                                LoginChildAccountActivity loginChildAccountActivity4 = LoginChildAccountPresenter.this.activity;
                                // True for 10106 and false for 10107; for example, code 10107
                                // gives 10107 != 10107, which is false.
                                boolean isCode10106 = code != 10107;
                                VLog.i("LoginChildAccountActivity", "------verifyAccount()------------ ");
                                // If the screen is finishing or the account is empty, it returns
                                // without opening verification and without reporting.
                                if (loginChildAccountActivity4.isFinishing() || TextUtils.isEmpty(account)) {
                                    return;
                                }
                                // The stored random number is cleared before verification opens
                                // with request code 102.
                                loginChildAccountActivity4.randomNumber = "";
                                IdentifyVerifyNavigator.openIdentifyVerifyForLogin(loginChildAccountActivity4, account, encryptAccount, randomNum, codeType, isCode10106, 102);
                            }
                            return;
                        default:
                            // Any other code shows the server message, clears the stored random
                            // number, and reports the code as the failure reason.
                            LoginChildAccountPresenter.this.activity.showResultCode(0, msg);
                            LoginChildAccountPresenter.this.activity.randomNumber = "";
                            LoginChildAccountPresenter.this.reportLoginResult("1", String.valueOf(code), false);
                            return;
                    }
                } else {
                    // Code 10231: opens the bind-phone screen with request code 103, passing the
                    // random number, forcebind true, and openid only when it is non-empty.
                    if (accountInfoEx != null) {
                        LoginChildAccountActivity loginChildAccountActivity5 = LoginChildAccountPresenter.this.activity;
                        String randomNum = accountInfoEx.getRandomNum();
                        String openid = accountInfoEx.getOpenid();
                        Intent intent = new Intent(loginChildAccountActivity5, AccountBindPhoneActivity.class);
                        intent.putExtra("randomNum", randomNum);
                        intent.putExtra("forcebind", true);
                        if (!TextUtils.isEmpty(openid)) {
                            intent.putExtra("openid", openid);
                        }
                        loginChildAccountActivity5.startActivityForResult(intent, 103);
                    }
                    // Reported even if the payload was null and no screen was opened.
                    LoginChildAccountPresenter.this.reportLoginResult("1", String.valueOf(code), false);
                }
            }
        }, false);
    }

    /**
     * Logs in with phone and SMS code; a call is silently ignored while smsLoginRequest is
     * pending, and results are reported under widget group "2".
     */
    public final void smsLogin(String phone, String randomNumber, String areaCode, String code) {
        if (this.smsLoginRequest == null) {
            HashMap<String, String> newHashMap = new HashMap<>();
            newHashMap.put("phone", phone);
            newHashMap.put("randomNum", randomNumber);
            newHashMap.put("code", code);
            newHashMap.put("areaCode", areaCode);
            LoginChildAccountActivity loginChildAccountActivity = this.activity;
            // Unlike pwdLogin, the map returned by buildRequest is used and cast to HashMap, and
            // bizCode is added to that returned map.
            HashMap<String, String> requestParams = loginChildAccountActivity != null
                    ? (HashMap<String, String>) loginChildAccountActivity.buildRequest(newHashMap) : newHashMap;
            requestParams.put("bizCode", "BC0077");
            this.smsLoginRequest = OkHttpManager.getInstance().request(Method.POST, "https://accounts.example/usrprd/v5/smsLogin/p2", requestParams, new CallBack<DataRsp<AccountInfoEx>>() {

                @Override // com.evmerel.account.base.net.CallBack
                public void onFailure(Call call, Exception exc) {
                    // Clears the guard so the user can retry, then reports the failure with reason
                    // "net err".
                    LoginChildAccountPresenter.this.smsLoginRequest = null;
                    CommonUtils.logByModeWithThrowable("LoginChildAccountPresenter", "login onFailure : ", exc);
                    if (LoginChildAccountPresenter.this.activity != null) {
                        LoginChildAccountPresenter.this.activity.showDialog();
                        LoginChildAccountPresenter.this.activity.dismissLoading();
                    }
                    LoginChildAccountPresenter.this.reportLoginResult("2", "net err", false);
                }

                @Override // com.evmerel.account.base.net.CallBack
                public void onResponse(okhttp3.Response response, String body, DataRsp<AccountInfoEx> dataRsp) {
                    CommonUtils.logByMode("LoginChildAccountPresenter", "login onResponse response 1111");
                    // The guard is cleared and the dialog is shown before the null-body check, so
                    // a null body still allows a retry.
                    LoginChildAccountPresenter.this.smsLoginRequest = null;
                    if (LoginChildAccountPresenter.this.activity != null) {
                        LoginChildAccountPresenter.this.activity.showDialog();
                    }
                    if (dataRsp == null) {
                        return;
                    }
                    AccountInfoEx accountInfoEx = dataRsp.mData;
                    int code = dataRsp.getCode();
                    String msg = dataRsp.getMsg();
                    VLog.i("LoginChildAccountPresenter", "login stat = " + code + ", msg = " + msg);
                    if (code != 0) {
                        // Any failure code other than 15044 shows the server message and is
                        // reported with the code as its reason; 15044 opens the double-check
                        // dialog with scene argument 6 and is not reported.
                        if (code != 15044) {
                            LoginChildAccountPresenter loginChildAccountPresenter = LoginChildAccountPresenter.this;
                            if (loginChildAccountPresenter.activity != null) {
                                loginChildAccountPresenter.activity.showResultCode(0, msg);
                            }
                            LoginChildAccountPresenter.this.reportLoginResult("2", String.valueOf(code), false);
                        } else if (LoginChildAccountPresenter.this.activity != null && accountInfoEx != null) {
                            String randomNum = accountInfoEx.getRandomNum();
                            String phoneNumEncrypt = accountInfoEx.getPhoneNumEncrypt();
                            String phoneNum = accountInfoEx.getPhoneNum();
                            String areaCode = accountInfoEx.getAreaCode();
                            LoginChildAccountActivity loginChildAccountActivity = LoginChildAccountPresenter.this.activity;
                            DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(loginChildAccountActivity, randomNum, 6, phoneNumEncrypt, phoneNum, areaCode, 3, null);
                        }
                    } else {
                        // On success the UI steps run only when both the activity and the payload
                        // are present, but the success report is sent either way.
                        LoginChildAccountPresenter loginChildAccountPresenter2 = LoginChildAccountPresenter.this;
                        if (loginChildAccountPresenter2.activity != null && accountInfoEx != null) {
                            loginChildAccountPresenter2.activity.showResultCode(0, dataRsp.getMsg());
                            LoginChildAccountPresenter.this.activity.onLoginSuccess(accountInfoEx);
                            LoginChildAccountPresenter.uploadSpaceId(LoginChildAccountPresenter.this, accountInfoEx.getOpenid());
                            VLog.i("LoginChildAccountPresenter", "child sms login success.");
                        }
                        LoginChildAccountPresenter.this.reportLoginResult("2", "", true);
                    }
                }
            }, false);
        }
    }

    /**
     * Sends a one-off request with openid, the current user handle as spaceId, and operateType
     * "1"; its Future is not stored, and the result or failure is only logged.
     */
    public static void uploadSpaceId(LoginChildAccountPresenter presenter, String openid) {
        VLog.i("LoginChildAccountPresenter", "uploadSpaceid start");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("openid", openid);
        hashMap.put("spaceId", String.valueOf(UserManagerHelper.getInstance().getUserHandle()));
        hashMap.put("operateType", "1");
        OkHttpManager.getInstance().request(Method.POST, "https://accounts.example/usrprd/v5/family/space", hashMap, new CallBack<String>() {

            @Override // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception exc) {
                VLog.e("LoginChildAccountPresenter", "uploadSpaceid failed.", exc);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public void onResponse(okhttp3.Response response, String body, String result) {
                VLog.i("LoginChildAccountPresenter", "uploadSpaceid result: " + result);
            }
        }, false);
    }

    /**
     * Asks the server to send an SMS code; it is ignored while another request is pending, and it
     * adjusts the activity's countdown timer and may open a slider check.
     */
    public final void requestVerifyCode(String phone, String areaCode, String randomNumber, String ticket, String constId) {
        if (this.verifyCodeRequest == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            // ticket and randomNum go into the map before buildRequest only when a ticket is
            // given.
            if (!TextUtils.isEmpty(ticket)) {
                hashMap.put("ticket", ticket);
                hashMap.put("randomNum", randomNumber);
            }
            hashMap.put("phone", phone);
            hashMap.put("areaCode", areaCode);
            LoginChildAccountActivity loginChildAccountActivity = this.activity;
            HashMap<String, String> requestParams = loginChildAccountActivity != null
                    ? (HashMap<String, String>) loginChildAccountActivity.buildRequest(hashMap) : hashMap;
            // These entries are added after buildRequest, so ticket is always set on the final
            // map, even when it is empty or null.
            requestParams.put("constID", constId);
            requestParams.put("ticket", ticket);
            requestParams.put("sliderVersionType", "2");
            this.verifyCodeRequest = OkHttpManager.getInstance().request(Method.POST, "https://accounts.example/usrprd/v5/smsLogin/p1", requestParams, new CallBack<DataRsp<VerificationCode>>() {

                @Override // com.evmerel.account.base.net.CallBack
                public void onFailure(Call call, Exception exc) {
                    // A failure only clears the guard and updates the dialog and loading state;
                    // nothing is reported.
                    LoginChildAccountPresenter.this.verifyCodeRequest = null;
                    CommonUtils.logByModeWithThrowable("LoginChildAccountPresenter", "getVerifyCode onFailure : ", exc);
                    if (LoginChildAccountPresenter.this.activity != null) {
                        LoginChildAccountPresenter.this.activity.showDialog();
                        LoginChildAccountPresenter.this.activity.dismissLoading();
                    }
                }

                @Override // com.evmerel.account.base.net.CallBack
                public void onResponse(okhttp3.Response response, String body, DataRsp<VerificationCode> dataRsp) {
                    CommonUtils.logByMode("LoginChildAccountPresenter", "getVerifyCode onResponse code");
                    LoginChildAccountPresenter.this.verifyCodeRequest = null;
                    if (LoginChildAccountPresenter.this.activity != null) {
                        LoginChildAccountPresenter.this.activity.showDialog();
                    }
                    if (dataRsp == null) {
                        return;
                    }
                    // Catches JSONException from parsing picUrl and any other error during
                    // dispatch, and logs it.
                    try {
                        int code = dataRsp.getCode();
                        if (LoginChildAccountPresenter.this.activity != null) {
                            // Timer handling comes first. Code 0 restarts the countdown if
                            // countdownTime is above 0 and then starts it, code 10117 resets it,
                            // and other codes leave it alone.
                            if (code != 0) {
                                if (code == 10117) {
                                    LoginChildAccountPresenter.this.activity.verifyCodeTimer.resetCountdown();
                                }
                            } else {
                                if (LoginChildAccountPresenter.this.activity.countdownTime > 0) {
                                    LoginChildAccountPresenter.this.activity.verifyCodeTimer.restartCountdown();
                                }
                                LoginChildAccountPresenter.this.activity.verifyCodeTimer.startCountdown();
                            }
                        }
                        // Then the message handling: 10110 needs a slider check, other non-zero
                        // codes show the server message, and 0 stores the random number.
                        if (code != 0) {
                            if (code != 10110) {
                                LoginChildAccountPresenter loginChildAccountPresenter = LoginChildAccountPresenter.this;
                                if (loginChildAccountPresenter.activity != null) {
                                    loginChildAccountPresenter.activity.showResultCode(0, dataRsp.getMsg());
                                    return;
                                }
                                return;
                            } else if (LoginChildAccountPresenter.this.activity != null && dataRsp.mData != null) {
                                LoginChildAccountPresenter.this.randomNum = dataRsp.mData.getRandomNum();
                                String picUrl = dataRsp.mData.getPicUrl();
                                CommonUtils.logByMode("LoginChildAccountPresenter", "picUrl=" + picUrl);
                                if (!TextUtils.isEmpty(picUrl)) {
                                    String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                                    String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                                    CommonUtils.logByMode("LoginChildAccountPresenter", "sdkUrl=" + sdkUrl);
                                    CommonUtils.logByMode("LoginChildAccountPresenter", "sdkParams=" + sdkParams);
                                    LoginChildAccountActivity loginChildAccountActivity = LoginChildAccountPresenter.this.activity;
                                    loginChildAccountActivity.randomNumber = LoginChildAccountPresenter.this.randomNum;
                                    VerifyPopupActivity.startPopup(loginChildAccountActivity, 3, sdkUrl, sdkParams, 101);
                                }
                            }
                        } else if (LoginChildAccountPresenter.this.activity != null && dataRsp.mData != null) {
                            LoginChildAccountPresenter.this.randomNum = dataRsp.mData.getRandomNum();
                            LoginChildAccountPresenter.this.activity.showResultCode(0, dataRsp.getMsg());
                            LoginChildAccountPresenter.this.activity.randomNumber = LoginChildAccountPresenter.this.randomNum;
                        }
                    } catch (Exception e) {
                        VLog.e("LoginChildAccountPresenter", "", e);
                    }
                }
            }, false);
        }
    }

    /**
     * Reports entry to the child-login page with the activity's common parameters plus
     * widget_group; it does nothing once the activity is gone.
     */
    public final void reportPageIn(String widgetGroup) {
        LoginChildAccountActivity loginChildAccountActivity = this.activity;
        if (loginChildAccountActivity != null) {
            HashMap<String, String> params = loginChildAccountActivity.getCommonParams();
            params.put("widget_group", widgetGroup);
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.CHILD_LOGIN_PAGE_IN, params);
        }
    }

    /**
     * Reports a login attempt. For example, reportLoginResult("1", "10105", false) sends issuc
     * "0", reason "10105" and widget_group "1".
     */
    public final void reportLoginResult(String widgetGroup, String reason, boolean success) {
        LoginChildAccountActivity loginChildAccountActivity = this.activity;
        if (loginChildAccountActivity != null) {
            HashMap<String, String> params = loginChildAccountActivity.getCommonParams();
            // On success the reason argument is ignored and an empty reason is sent.
            if (success) {
                params.put("issuc", "1");
                params.put("reason", "");
            } else {
                params.put("issuc", "0");
                params.put("reason", reason);
            }
            params.put("widget_group", widgetGroup);
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.CHILD_LOGIN_BTN_CLICK, params);
        }
    }
}
