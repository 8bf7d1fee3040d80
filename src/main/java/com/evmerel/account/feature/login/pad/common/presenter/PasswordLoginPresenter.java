/*
 * Drives password login and fast login for the pad login screen. It builds request parameter maps,
 * posts them asynchronously through OkHttpManager, and turns the server's status code into calls
 * on the attached view plus trace-event reports. doLoginRequest2 and doFastLogin send the
 * requests. The manual-login reply goes through handleLoginResponse, which onLoginResult also
 * reaches, and many failure paths end in reportLoginResult. The callbacks share two pieces of
 * state with the presenter: loginView, which initViewIfPresent sets to null while cancelling the
 * pending loginFuture, and loginType, which picks the report event.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import android.app.NotificationManager;
import android.text.TextUtils;

import androidx.activity.result.TextLogHelpers;
import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import account.base.activity.BaseAccountActivity;
import app.account.view.AccountView;
import app.switchui.CommonUtils;
import app.factory.AccountVerifyDialogFactory;
import account.login.helper.LoginUtils;
import account.login.BaseLoginActivity;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import account.login.view.VerifyView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.mvp.BaseAuthLoginContract;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class PasswordLoginPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {
    /**
     * Latches after the first page-in report, so reportPageIn2 sends that event at most once per
     * presenter.
     */
    public boolean pageInReported = false;
    /**
     * The view the presenter drives, stored as the activity type and cast to VerifyView or
     * LoginCallbacks where those methods are needed. It is null after initViewIfPresent, which is
     * why the callbacks check it.
     */
    public BaseAccountActivity loginView;
    public final ReportHelper reportHelper;
    /**
     * Handle of the in-flight manual login request. Both of its callbacks clear it and
     * initViewIfPresent cancels it; doFastLogin does not set it.
     */
    public Future<Call> loginFuture;

    public PasswordLoginPresenter(VerifyView verifyView) {
        super(verifyView);
        // The view is kept by the base contract and also, cast to BaseAccountActivity, in
        // loginView. A VerifyView that is not that activity type throws ClassCastException here.
        this.loginView = (BaseAccountActivity) verifyView;
        NotificationManager notificationManager = (NotificationManager) BaseLib.getContext().getApplicationContext().getSystemService("notification");
        this.reportHelper = new ReportHelper();
    }

    /**
     * Sends a fast-login POST keyed by a randomNum, with fixed msminv and bizCode values. When a
     * view exists, the map returned by its buildRequest is sent; otherwise the bare map is sent.
     * Unlike manual login, this path neither reports a result nor tracks the future.
     */
    public final void doFastLogin(String randomNum) {
        BaseDialogActivity baseDialogActivity = this.loginView;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        HashMap<String, String> newHashMap = MapUtils.newHashMap("randomNum", randomNum, "msminv", "23041600");
        newHashMap.put("bizCode", "BC0110");
        BaseDialogActivity baseDialogActivity2 = this.loginView;
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrlg/v5/fastLogin", baseDialogActivity2 != null ? (HashMap) baseDialogActivity2.buildRequest(newHashMap) : newHashMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception exc) {
                BaseDialogActivity baseDialogActivity3 = PasswordLoginPresenter.this.loginView;
                if (baseDialogActivity3 != null) {
                    baseDialogActivity3.showDialog();
                }
                VLog.e("LoginPresenter", "", exc);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                BaseDialogActivity baseDialogActivity3 = PasswordLoginPresenter.this.loginView;
                if (baseDialogActivity3 == null) {
                    return;
                }
                baseDialogActivity3.showDialog();
                if (dataRsp == null) {
                    return;
                }
                int mCode = dataRsp.getCode();
                String mMsg = dataRsp.getMsg();
                AccountInfoEx accountInfoEx = dataRsp.mData;
                // Any nonzero code just shows the message and stops; there is no per-code handling
                // as in handleLoginResponse.
                if (mCode != 0) {
                    PasswordLoginPresenter.this.loginView.showResultCode(0, mMsg);
                    return;
                }
                ((VerifyView) PasswordLoginPresenter.this.loginView).showAccountInfo(accountInfoEx);
                PasswordLoginPresenter.this.loginView.showResultCode(0, mMsg);
            }
        }, false);
    }

    /**
     * Builds the manual password-login request. It holds the account, the common password
     * parameters, the verification values randomNum, ticket and constID, the area code and a fixed
     * sliderVersionType, plus authAppRandomNum when the view carries one.
     */
    public final void doLoginRequest2(String str, String areaCode, String password, String randomNum, String ticket, String constId) {
        VLog.i("LoginPresenter", "doLoginRequest() enter");
        BaseDialogActivity baseDialogActivity = this.loginView;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        // loginType 0 makes reportLoginResult use the login-button event rather than the
        // auth-click event.
        this.loginType = 0;
        HashMap<String, String> params = TextMapLogHelpers.newMapWith("account", str);
        CommonParamsPassWordImpl.getInstance();
        CommonParamsPassWordImpl.addCommonParams(password, params);
        params.put("randomNum", randomNum);
        params.put("areaCode", areaCode);
        params.put("constID", constId);
        params.put("ticket", ticket);
        params.put("sliderVersionType", "2");
        BaseDialogActivity baseDialogActivity2 = this.loginView;
        // authAppRandomNum is added only for a non-empty authRandomNum; the same field later
        // decides login_type in the reports.
        if (baseDialogActivity2 != null && !TextUtils.isEmpty(baseDialogActivity2.authRandomNum)) {
            params.put("authAppRandomNum", this.loginView.authRandomNum);
        }
        BaseDialogActivity baseDialogActivity3 = this.loginView;
        if (baseDialogActivity3 != null) {
            baseDialogActivity3.buildRequest(params);
        }
        addCoolingOffParams(params);
        // A copy is taken after every parameter is added, so the callback can hand the exact
        // request back through handleLoginResponse, where code 15211 passes it to onLoginRequest.
        final HashMap<String, String> hashMap = new HashMap<>(params);
        this.loginFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrlg/v5/login/manual", params, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override // com.evmerel.account.base.net.CallBack
            public void onFailure(Call call, Exception exc) {
                VLog.e("LoginPresenter", "onFailure() ,e=", exc);
                BaseDialogActivity baseDialogActivity4 = PasswordLoginPresenter.this.loginView;
                if (baseDialogActivity4 != null) {
                    baseDialogActivity4.showDialog();
                    PasswordLoginPresenter.this.loginView.dismissLoading();
                }
                // Cleared on failure, as on response, so initViewIfPresent does not cancel a call
                // that has already finished.
                PasswordLoginPresenter.this.loginFuture = null;
            }

            @Override // com.evmerel.account.base.net.CallBack
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                TextMapLogHelpers.logValue("onResponse() ,responeBean=", dataRsp, "LoginPresenter");
                PasswordLoginPresenter.this.loginFuture = null;
                BaseDialogActivity baseDialogActivity4 = PasswordLoginPresenter.this.loginView;
                if (baseDialogActivity4 == null) {
                    return;
                }
                // A null body returns without calling showDialog, unlike the fast-login path,
                // which calls it before the null check.
                if (dataRsp == null) {
                    return;
                }
                baseDialogActivity4.showDialog();
                PasswordLoginPresenter.this.handleLoginResponse(dataRsp, hashMap);
            }
        }, false);
    }

    /**
     * Authorization errors are reported as a failed login, with the given text as the reason.
     */
    @Override
    public final void onAuthError(String reason) {
        reportLoginResult(reason, false);
    }

    /**
     * Only successful results reach handleLoginResponse, and with no request map, so a 15211 code
     * arriving this way passes null to onLoginRequest. Failures are ignored here.
     */
    @Override
    public final void onLoginResult(boolean success, DataRsp<AccountInfoEx> dataRsp, String str) {
        if (success) {
            handleLoginResponse(dataRsp, null);
        }
    }

    /**
     * Sends a login-result trace event built on the view's common params, and sends nothing when
     * no view is attached. Example: a failed manual login with code 10106 and an empty
     * authRandomNum sends issuc 2, reason "10106" and login_type 1 on the login-button event.
     */
    public final void reportLoginResult(String reason, boolean success) {
        BaseLoginActivity baseLoginActivity = this.loginView;
        if (baseLoginActivity != null) {
            HashMap<String, String> params = baseLoginActivity.getCommonParams();
            // page_type is 1 when an action is pending, else 2 when the view is checked, else 3.
            params.put("page_type", ((VerifyView) this.loginView).hasPendingAction() ? "1" : ((VerifyView) this.loginView).isChecked() ? "2" : "3");
            params.put("issuc", success ? "1" : "2");
            // The reason text is kept only for a failure with non-empty text; success or an empty
            // reason sends the literal "null".
            if (!success && !TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            // For loginType 0, login_type is 1 without authRandomNum and 2 with it. Any other
            // loginType is sent as login_from on the auth-click event, always with login_type 2.
            int i = this.loginType;
            if (i == 0) {
                if (TextUtils.isEmpty(this.loginView.authRandomNum)) {
                    params.put("login_type", "1");
                } else {
                    params.put("login_type", "2");
                }
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_BTN_CLICK, params);
                return;
            }
            params.put("login_from", String.valueOf(i));
            params.put("login_type", "2");
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_AUTH_CLICK, params);
        }
    }

    /**
     * Reports the page-in event once per presenter. The five arguments are logged as pageType,
     * pkgName, fromDetail, loginJumpType and jumpType. The reason starts as
     * LoginUtils.checkOneKeyLoginSupport of the middle three arguments.
     */
    public final void reportPageIn2(String str, String str2, String str3, String str4, String str5) {
        HashMap<String, String> hashMap;
        String loginTypeValue;
        if (this.loginView != null && !this.pageInReported) {
            StringBuilder builder = SearchItemTextHelpers.builderOf5("reportPageIn(), pageType=", str, ",pkgName=", str2, ",fromDetail=");
            TextLogHelpers.appendFour(builder, str3, ",loginJumpType=", str4, ",jumpType=");
            VLog.i("LoginPresenter", builder.append(str5).toString());
            if (this.loginView == null) {
                hashMap = null;
            } else {
                HashMap<String, String> params = this.loginView.getCommonParams();
                params.put("page_type", str);
                int checkOneKeyLoginSupport = LoginUtils.checkOneKeyLoginSupport(str2, str3, str4, false);
                // jumpType "10001" through "10005" overrides the reason with 8 through 12; for
                // example "10003" gives "10" whatever checkOneKeyLoginSupport returned. Other
                // values keep its result.
                if (!TextUtils.isEmpty(str5)) {
                    if ("10001".equals(str5)) {
                        checkOneKeyLoginSupport = 8;
                    } else if ("10002".equals(str5)) {
                        checkOneKeyLoginSupport = 9;
                    } else if ("10003".equals(str5)) {
                        checkOneKeyLoginSupport = 10;
                    } else if ("10004".equals(str5)) {
                        checkOneKeyLoginSupport = 11;
                    } else if ("10005".equals(str5)) {
                        checkOneKeyLoginSupport = 12;
                    }
                }
                params.put("reason", String.valueOf(checkOneKeyLoginSupport));
                if (TextUtils.isEmpty(this.loginView.authRandomNum)) {
                    loginTypeValue = "1";
                } else {
                    loginTypeValue = "2";
                    // When authRandomNum is set, the computed reason is overwritten with "null"
                    // and login_type becomes 2.
                    params.put("reason", "null");
                }
                params.put("login_type", loginTypeValue);
                hashMap = params;
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_PAGE_IN, hashMap);
            // Set only after the event is sent, so a call made while the view is null leaves the
            // latch open for a later call.
            this.pageInReported = true;
        }
    }

    /**
     * Reports the message-login button click, with page_type 1 when the view has a pending action
     * and 2 otherwise. Nothing is sent without a view.
     */
    public final void reportMsgLoginClick() {
        BaseLoginActivity baseLoginActivity = this.loginView;
        if (baseLoginActivity != null) {
            HashMap<String, String> params = baseLoginActivity.getCommonParams();
            MapUtils.putToMap("page_type", ((VerifyView) this.loginView).hasPendingAction() ? "1" : "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_MSG_LOG_BTN_CLICK, params);
        }
    }

    /**
     * Reports the privacy checkbox state as check_status 1 for checked and 2 for unchecked.
     */
    public final void reportPrivacyCheck(boolean checked) {
        BaseLoginActivity baseLoginActivity = this.loginView;
        if (baseLoginActivity != null) {
            HashMap<String, String> params = baseLoginActivity.getCommonParams();
            MapUtils.putToMap("check_status", checked ? "1" : "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.PAD_PWD_LOGIN_PRIVACY_CHECKED, params);
        }
    }

    /**
     * Turns a login response into a view action by status code. hashMap is the request copy from
     * doLoginRequest2, or null when called from onLoginResult. Several branches cast loginView
     * without a null check, so a view is expected to be attached; the manual-login callback checks
     * this before calling.
     */
    public final void handleLoginResponse(DataRsp<AccountInfoEx> dataRsp, HashMap<String, String> hashMap) {
        if (dataRsp == null) {
            return;
        }
        AccountInfoEx accountInfoEx = dataRsp.mData;
        int mCode = dataRsp.getCode();
        String mMsg = dataRsp.getMsg();
        CommonUtils.logByMode("LoginPresenter", "stat=" + mCode + " msg=" + mMsg);
        CommonUtils.logByMode("LoginPresenter", "simAccountInfo=" + accountInfoEx);
        // Nonzero codes are failures or follow-up steps. Stat 0 goes to the else branch, which
        // shows the account info and then the message.
        if (mCode != 0) {
            switch (mCode) {
                // picUrl is parsed as JSON holding sdkUrl and sdkParams, which go with randomNum
                // to showFormError. An empty picUrl or JSON that fails to parse leaves the view
                // untouched, and this branch reports no result.
                case 10105:
                    if (accountInfoEx != null) {
                        String picUrl = accountInfoEx.getPicUrl();
                        String randomNum = accountInfoEx.getRandomNum();
                        if (!InflateTextHelpers.logValueAndIsEmpty("picUrl=", picUrl, "LoginPresenter", picUrl)) {
                            try {
                                String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                                String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                                CommonUtils.logByMode("LoginPresenter", "sdkUrl=" + sdkUrl);
                                CommonUtils.logByMode("LoginPresenter", "sdkParams=" + sdkParams);
                                ((VerifyView) this.loginView).showFormError(randomNum, sdkUrl, sdkParams);
                            } catch (Exception e) {
                                VLog.e("LoginPresenter", "", e);
                            }
                        }
                    }
                    return;
                // showSummary runs only for a non-empty randomNum, but the failure is reported
                // either way.
                case 10106:
                    if (accountInfoEx != null) {
                        String randomNum = accountInfoEx.getRandomNum();
                        if (!TextUtils.isEmpty(randomNum)) {
                            ((VerifyView) this.loginView).showSummary(randomNum);
                        }
                    }
                    reportLoginResult(String.valueOf(mCode), false);
                    return;
                // The account, its encrypted form, randomNum and code type go to
                // showCredentialsDialog; the report is sent even when the info is missing.
                case 10107:
                    if (accountInfoEx != null) {
                        String account = accountInfoEx.getAccount();
                        String encryptAccount = accountInfoEx.getEncryptAccount();
                        String randomNum = accountInfoEx.getRandomNum();
                        accountInfoEx.getOpenid();
                        String codeType = accountInfoEx.getCodeType();
                        ((VerifyView) this.loginView).showCredentialsDialog(account, encryptAccount, randomNum, codeType);
                    }
                    reportLoginResult(String.valueOf(mCode), false);
                    return;
                // 10120 and 10125 report only when a view is attached; 10120 shows the message as
                // a tip, and 10125 passes it to setNickname.
                case 10120:
                    BaseAccountActivity baseAccountActivity = this.loginView;
                    if (baseAccountActivity != null) {
                        ((VerifyView) baseAccountActivity).showTip(mMsg);
                        reportLoginResult(String.valueOf(mCode), false);
                    }
                    return;
                case 10125:
                    BaseDialogActivity baseDialogActivity = this.loginView;
                    if (baseDialogActivity != null) {
                        baseDialogActivity.setNickname(mMsg);
                        reportLoginResult(String.valueOf(mCode), false);
                    }
                    return;
                // Hands the original request map back through LoginCallbacks.onLoginRequest,
                // tagged "password", with the response's randomNum or an empty string when there
                // is no info.
                case 15211:
                    BaseLoginActivity baseLoginActivity = this.loginView;
                    if (baseLoginActivity != null) {
                        String randomNum = accountInfoEx != null ? accountInfoEx.getRandomNum() : "";
                        ((LoginCallbacks) baseLoginActivity).onLoginRequest(randomNum, "password", hashMap);
                        reportLoginResult(String.valueOf(mCode), false);
                    }
                    return;
                // 3001001, 10212, 10231 and 10232 open view flows without sending any login-result
                // report.
                case 3001001:
                    BaseDialogActivity baseDialogActivity2 = this.loginView;
                    if (baseDialogActivity2 != null) {
                        baseDialogActivity2.onResultHandled(mMsg, true);
                    }
                    return;
                case 10212:
                    ((VerifyView) this.loginView).showWarning(mMsg);
                    return;
                case 10213:
                    reportLoginResult(String.valueOf(mCode), false);
                    // This code is reported before the message is shown, and then hideProgress
                    // runs.
                    this.loginView.showResultCode(0, mMsg);
                    ((VerifyView) this.loginView).hideProgress();
                    return;
                case 10231:
                    if (accountInfoEx != null) {
                        ((VerifyView) this.loginView).showMessage(accountInfoEx.getRandomNum(), accountInfoEx.getOpenid());
                    }
                    return;
                case 10232:
                    if (accountInfoEx != null) {
                        ((VerifyView) this.loginView).onAccountResult(mCode, accountInfoEx, mMsg);
                    }
                    return;
                // Any code not listed is reported with its number as the reason, and the server
                // message is shown.
                default:
                    reportLoginResult(String.valueOf(mCode), false);
                    this.loginView.showResultCode(0, mMsg);
                    return;
            }
        } else {
            ((VerifyView) this.loginView).showAccountInfo(accountInfoEx);
            this.loginView.showResultCode(0, mMsg);
        }
    }

    /**
     * Detaches the view: once the base class has run, loginView is set to null so later callbacks
     * skip the view, and the pending manual login is cancelled.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.loginView = null;
        BasePresenter.cancelFuture(this.loginFuture);
        CommonUtils.logByMode("BasePresenter", "------------detachFuture------------");
        CommonUtils.logByMode("LoginPresenter", "signOutGoogleOAuth()");
    }
}
