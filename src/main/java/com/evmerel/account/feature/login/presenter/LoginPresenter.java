/*
 * Presenter for an account login screen. It sends the password login and the fast-login requests
 * asynchronously through OkHttpManager, turns each server status code into a matching view call,
 * and sends trace and verification-code report events built from the view's common parameters. The
 * view is held as an Object and cast per call to AccountView, AccountLoginView, LoginCallbacks or
 * BaseDialogActivity, so it must implement each type a path uses. Shared state ties the calls
 * together: requestFuture holds the in-flight manual login so initViewIfPresent can cancel it,
 * pageInReported limits the page-in report to one send, and the inherited loginType picks which
 * event reportLoginResult sends.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.NotificationManager;
import android.text.TextUtils;

import account.login.helper.LoginUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.appcompat.widget.RequestParamTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import app.account.ui.BaseDialogActivity;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.mvp.AccountLoginView;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import json.JsonUtils;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;


public final class LoginPresenter extends OAuthLoginPresenterBase {

    /**
     * Set by doLoginRequest and cleared to null in both of its callbacks; initViewIfPresent passes
     * it to cancelFuture. The future returned by fastLogin is not stored here, so that request
     * cannot be cancelled this way.
     */
    public Future<Call> requestFuture;
    /**
     * Only reportPageIn reads this flag, and it sets it to true after its first send; nothing in
     * this class resets it.
     */
    public boolean pageInReported = false;
    public boolean loginFlag = false;
    /**
     * 账号来源
     */
    public final String fromSource;
    /**
     * Set to null by initViewIfPresent, after which most methods skip their view and report calls.
     * A view lacking the interface a branch casts to fails with ClassCastException at that cast.
     */
    public Object view;
    public final ReportHelper reporter;

    public LoginPresenter(AccountLoginView view, String str) {
        super(view);
        // Added to reports as user_from3, but only in the password-login result and page-in
        // events, and only when it is not empty.
        this.fromSource = str;
        this.view = view;
        NotificationManager notificationManager = (NotificationManager) BaseLib.getContext().getApplicationContext().getSystemService("notification");
        this.reporter = new ReportHelper();
    }

    @Override
    public final void onAuthError(String str) {
        // Reported as a failed login with the error text as reason; the event sent depends on
        // loginType at call time.
        reportLoginResult(str, false);
    }

    @Override
    public final void loginWithAccount(String account, String areaCode, String password, String randomNum, String ticket, String constId) {
        // Passes false, so the BC0073 bizCode override in doLoginRequest is not applied here.
        doLoginRequest(account, areaCode, password, randomNum, ticket, constId, false);
    }

    @Override
    public final void fastLogin(String randomNum) {
        if (this.view != null) {
            ((AccountView) this.view).setAccountName("");
        }
        // Holds the random number, a fixed msminv value and bizCode BC0110.
        HashMap newHashMap = CommonUtils.newHashMap("randomNum", randomNum, "msminv", "23041600");
        newHashMap.put("bizCode", "BC0110");
        if (this.view != null) {
            // The map returned by buildRequest replaces the one built above, so the first three
            // fields are sent only if that call keeps them.
            newHashMap = (HashMap) ((AccountView) this.view).buildRequest(newHashMap);
        }
        // The open id is added as authAppRandomNum after buildRequest, and only when it is
        // non-empty.
        if (this.view != null && !TextUtils.isEmpty(((AccountView) this.view).getOpenId())) {
            newHashMap.put("authAppRandomNum", ((AccountView) this.view).getOpenId());
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrlg/v5/fastLogin", newHashMap, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                // The view gets the same showDialog call on failure as on a response; the
                // exception is then only logged, with no login result reported.
                if (LoginPresenter.this.view != null) {
                    ((AccountView) LoginPresenter.this.view).showDialog();
                }
                VLog.e("LoginPresenter", "", exc);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                if (LoginPresenter.this.view != null) {
                    ((AccountView) LoginPresenter.this.view).showDialog();
                    // A null response leaves the view with only the showDialog call. Both branches
                    // pass 0 as the first argument to showResultCode; only code 0 also hands mData
                    // to onAccountInfoLoaded. No other codes are branched on here, unlike
                    // handleLoginResponse.
                    if (dataRsp != null) {
                        int code = dataRsp.getCode();
                        String msg = dataRsp.getMsg();
                        AccountInfoEx mData = dataRsp.mData;
                        if (code != 0) {
                            ((AccountView) LoginPresenter.this.view).showResultCode(0, msg);
                        } else {
                            ((AccountLoginView) LoginPresenter.this.view).onAccountInfoLoaded(mData);
                            ((AccountView) LoginPresenter.this.view).showResultCode(0, msg);
                        }
                    }
                }
            }
        }, false);
    }

    @Override
    public final void reportPwdLoginBtnClick() {
        if (this.view != null) {
            ReportSingleton.getInstance();
            // Sends the view's common params unchanged; the verification-code reports below pass
            // them through buildRequest first.
            this.reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_FOR_PWD_BTN_CLICK, ((AccountView) this.view).getCommonParams());
        }
    }

    @Override
    public final void reportHistoryPwdItemClick(boolean z) {
        String pageType;
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            // true maps to page_type "1" and false to "2"; the two history methods below use the
            // same mapping and differ only in event id.
            if (z) {
                pageType = "1";
            } else {
                pageType = "2";
            }
            CommonUtils.putToMap("page_type", pageType, params);
            this.reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_PWD_ITEM_CLICK, params);
        }
    }

    @Override
    public final void reportHistoryPwdItemDelete(boolean z) {
        String pageType;
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            if (z) {
                pageType = "1";
            } else {
                pageType = "2";
            }
            CommonUtils.putToMap("page_type", pageType, params);
            this.reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_PWD_ITEM_DELETE, params);
        }
    }

    @Override
    public final void reportHistoryPwdClick(boolean z) {
        String pageType;
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            if (z) {
                pageType = "1";
            } else {
                pageType = "2";
            }
            CommonUtils.putToMap("page_type", pageType, params);
            this.reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_PWD_CLICK, params);
        }
    }

    /**
     * Example: loginType 0, empty open id, success false, reason "10213" and isShowing true give
     * page_type 1, issuc 2, reason 10213 and login_type 1, sent as ID_ACCOUNT_LOG_BTN_CLICK.
     */
    @Override
    public final void reportLoginResult(String reason, boolean success) {
        String pageType;
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            String issuc = "2";
            // page_type is "1" when the view's isShowing() is true (the login pages answer whether
            // phone login is selected) and "2" otherwise. issuc uses the same values, "1" for
            // success and "2" for failure.
            if (((AccountLoginView) this.view).isShowing()) {
                pageType = "1";
            } else {
                pageType = issuc;
            }
            params.put("page_type", pageType);
            if (success) {
                issuc = "1";
            }
            params.put("issuc", issuc);
            // On success the reason is always the literal string "null", whatever text the caller
            // passed.
            if (success || TextUtils.isEmpty(reason)) {
                params.put("reason", "null");
            } else {
                params.put("reason", reason);
            }
            // loginType 0 is set by doLoginRequest. Any value other than 0 and 17 goes to the
            // auth-click event with login_from holding the numeric type, and 18 also adds
            // sceneType 7 and isOAuthLogin 2.
            int i = this.loginType;
            if (i == 0) {
                if (TextUtils.isEmpty(((AccountView) this.view).getOpenId())) {
                    params.put("login_type", "1");
                } else {
                    params.put("login_type", "2");
                }
                if (!TextUtils.isEmpty(this.fromSource)) {
                    params.put("user_from3", this.fromSource);
                }
                ReportSingleton.getInstance();
                this.reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_BTN_CLICK, params);
            } else if (i != 17) {
                params.put("login_from", String.valueOf(i));
                if (this.loginType == 18) {
                    params.put("sceneType", "7");
                    params.put("isOAuthLogin", "2");
                }
                CommonUtils.putToMap("login_type", "2", params);
                this.reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_AUTH_CLICK, params);
            } else {
                ReportSingleton.getInstance();
                this.reporter.reportTraceEvent(true, null, params);
                // Added after the trace call above, so it reaches only the verification-code event
                // below.
                params.put("login_type", "2");
            }
            if (this.view != null) {
                String nickname = ((AccountView) this.view).getNickname();
                // When isInSetupWizard returns true for the nickname, only successful results are
                // sent; otherwise both outcomes are.
                if (!FunctionUtils.isInSetupWizard(nickname) || success) {
                    this.reporter.reportVCodeEvent(ReportVCodeConstants.PWD_LOGIN_RESULT, nickname, params);
                }
            }
        }
    }

    @Override
    public final void reportPwdLoginClick() {
        if (this.view != null) {
            // Params go through buildRequest before the event, and the nickname is passed as its
            // own argument.
            this.reporter.reportVCodeEvent(ReportVCodeConstants.PWD_LOGIN_BTN_CLICK, ((AccountView) this.view).getNickname(), ((AccountView) this.view).buildRequest(((AccountView) this.view).getCommonParams()));
        }
    }

    @Override
    public final void reportPwdLoginPageIn() {
        if (this.view != null) {
            this.reporter.reportVCodeEvent(ReportVCodeConstants.PWD_LOGIN_PAGE_IN, ((AccountView) this.view).getNickname(), ((AccountView) this.view).buildRequest(((AccountView) this.view).getCommonParams()));
        }
    }

    @Override
    public final void reportPageIn(String str, String str2, String str3, String str4, String str5) {
        if (this.view != null) {
            // The first call per instance reports and sets the flag; later calls return without
            // logging or reporting.
            if (!this.pageInReported) {
                StringBuilder builder = SearchItemTextHelpers.builderOf5("reportPageIn(), pageType=", str, ",pkgName=", str2, ",fromDetail=");
                androidx.activity.result.TextLogHelpers.appendFour(builder, str3, ",loginJumpType=", str4, ",jumpType=");
                builder.append(str5);
                VLog.i("LoginPresenter", builder.toString());
                HashMap<String, String> hashMap = null;
                if (this.view != null) {
                    HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
                    params.put("page_type", str);
                    // The reason starts as the one-key login support value computed from package,
                    // detail and jump type. A jumpType of 10001 to 10005 overrides it with 8 to 12
                    // in order, so "10003" reports reason "10"; any other value keeps the computed
                    // result.
                    int checkOneKeyLoginSupport = LoginUtils.checkOneKeyLoginSupport(str2, str3, str4, false);
                    if (!TextUtils.isEmpty(str5)) {
                        if (str5.equals("10001")) {
                            checkOneKeyLoginSupport = 8;
                        } else if (str5.equals("10002")) {
                            checkOneKeyLoginSupport = 9;
                        } else if (str5.equals("10003")) {
                            checkOneKeyLoginSupport = 10;
                        } else if (str5.equals("10004")) {
                            checkOneKeyLoginSupport = 11;
                        } else if (str5.equals("10005")) {
                            checkOneKeyLoginSupport = 12;
                        }
                    }
                    params.put("reason", String.valueOf(checkOneKeyLoginSupport));
                    // With an open id present, login_type becomes 2 and the reason computed above
                    // is replaced by "null".
                    if (TextUtils.isEmpty(((AccountView) this.view).getOpenId())) {
                        params.put("login_type", "1");
                    } else {
                        params.put("login_type", "2");
                        params.put("reason", "null");
                    }
                    hashMap = params;
                }
                if (!(hashMap == null || TextUtils.isEmpty(this.fromSource))) {
                    hashMap.put("user_from3", this.fromSource);
                }
                ReportSingleton.getInstance();
                this.reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_PAGE_IN, hashMap);
                this.pageInReported = true;
            }
        }
    }

    @Override
    public final void reportPrivacyPosClick() {
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            // Both privacy events tag trigger_login_way with the same value "2".
            params.put("trigger_login_way", "2");
            this.reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_PRIVACY_POS_CLICK, params);
        }
    }

    @Override
    public final void reportPrivacyShow() {
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            params.put("trigger_login_way", "2");
            this.reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_PRIVACY_SHOW, params);
        }
    }

    @Override
    public final void reportPwdToOneKeyClick() {
        if (this.view != null) {
            // The result of buildRequest is cast to HashMap, since reportTraceEvent is called with
            // that type everywhere in this class.
            this.reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_PWD_TO_ONEKEY_CLICK, (HashMap) ((AccountView) this.view).buildRequest(((AccountView) this.view).getCommonParams()));
        }
    }

    @Override
    public final void reportMsgLogBtnClick() {
        String pageType;
        if (this.view != null) {
            HashMap<String, String> params = ((AccountView) this.view).getCommonParams();
            // Same page_type rule as reportLoginResult: "1" when isShowing is true, otherwise "2".
            if (((AccountLoginView) this.view).isShowing()) {
                pageType = "1";
            } else {
                pageType = "2";
            }
            CommonUtils.putToMap("page_type", pageType, params);
            ReportSingleton.getInstance();
            this.reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_MSG_LOG_BTN_CLICK, params);
        }
    }

    @Override // com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase
    public final void notifyAccountInfo(AccountInfoEx accountInfoEx) {
        // Inherited callback; it only forwards the account info to a still-attached view.
        if (this.view != null) {
            ((AccountLoginView) this.view).onAccountInfoLoaded(accountInfoEx);
        }
    }

    /**
     * Dispatches the login response to the view according to its status code.
     */
    public final void handleLoginResponse(DataRsp<AccountInfoEx> dataRsp, HashMap<String, String> params) {
        // A null response is dropped without a view call or report. params is the copy taken in
        // doLoginRequest, or null when called from onLoginResult; only case 15211 reads it.
        if (dataRsp == null) {
            return;
        }
        AccountInfoEx mData = dataRsp.mData;
        int code = dataRsp.getCode();
        String msg = dataRsp.getMsg();
        RequestTextHelpers.logErrorCode("stat=", " msg=", msg, code, "LoginPresenter");
        // Most non-zero codes report a failed login with the code as reason. Codes 0, 3001001,
        // 10212, 10231, 10232, 10105, 15206 and 15207 send no report, and 10125 and 15045 report
        // only inside their guards.
        switch (code) {
            // Success: the account data reaches the view first, then the message is shown with 0
            // as the first argument.
            case 0:
                ((AccountLoginView) this.view).onAccountInfoLoaded(mData);
                ((AccountView) this.view).showResultCode(0, msg);
                break;
            case 10120:
                if (this.view != null) {
                    ((AccountLoginView) this.view).showHint(msg);
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            case 10123:
                // Here the failure is reported before the view shows the message; in 10120 the
                // hint is shown first.
                reportLoginResult(String.valueOf(code), false);
                ((AccountLoginView) this.view).onMessageShown(msg);
                break;
            case 10125:
                if (this.view != null) {
                    ((AccountView) this.view).setNickname(msg);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            case 15045:
                // Needs both a view and account data; without data neither the refresh nor the
                // report happens.
                if (this.view != null && mData != null) {
                    ((AccountLoginView) this.view).refreshAccount(mData);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            case 15211:
                reportLoginResult(String.valueOf(code), false);
                if (this.view != null) {
                    // The random number falls back to an empty string when no data came back. The
                    // action passed is "authBindPwd" for an OAuthLoginActivity view and "password"
                    // for any other.
                    String randomNum = mData != null ? mData.getRandomNum() : "";
                    Object currentView = this.view;
                    ((LoginCallbacks) currentView).onLoginRequest(randomNum, currentView instanceof OAuthLoginActivity ? "authBindPwd" : "password", params);
                }
                break;
            case 3001001:
                // Handled only when the view is a BaseDialogActivity; any other view gets no call
                // for this code.
                if (this.view instanceof BaseDialogActivity) {
                    ((BaseDialogActivity) this.view).onResultHandled(msg, true);
                }
                break;
            case 10212:
                // A missing data object is treated as hideVerifyCode false.
                boolean hideVerifyCode = mData != null ? mData.isHideVerifyCode() : false;
                ((AccountLoginView) this.view).setInputEnabled(msg, hideVerifyCode);
                break;
            case 10213:
                // Reports, shows the message, then dismisses the view, in that order.
                reportLoginResult(String.valueOf(code), false);
                ((AccountView) this.view).showResultCode(0, msg);
                ((AccountLoginView) this.view).dismiss();
                break;
            case 10231:
                if (mData != null) {
                    ((AccountLoginView) this.view).showMessage(mData.getRandomNum(), mData.getOpenid());
                }
                break;
            case 10232:
                if (mData != null) {
                    ((AccountLoginView) this.view).onLoginSuccess(code, mData, msg);
                }
                break;
            case 15206:
                ((AccountLoginView) this.view).onItemSelected(msg, false);
                break;
            case 15207:
                ((AccountLoginView) this.view).onItemSelected(msg, true);
                break;
            case 10105:
                if (mData != null) {
                    String picUrl = mData.getPicUrl();
                    String randomNum = mData.getRandomNum();
                    // The block runs only when picUrl is non-empty. picUrl is parsed as a JSON
                    // object once per field to read sdkUrl and sdkParams.
                    if (!InflateTextHelpers.logValueAndIsEmpty("picUrl=", picUrl, "LoginPresenter", picUrl)) {
                        try {
                            String sdkUrl = JsonUtils.getJsonString("sdkUrl", new JSONObject(picUrl));
                            String sdkParams = JsonUtils.getJsonString("sdkParams", new JSONObject(picUrl));
                            logging.LogUtils.d("LoginPresenter", "sdkUrl=" + sdkUrl);
                            logging.LogUtils.d("LoginPresenter", "sdkParams=" + sdkParams);
                            ((AccountLoginView) this.view).onBindResult(randomNum, sdkUrl, sdkParams);
                        } catch (Exception e) {
                            // A malformed picUrl is only logged: the view gets no onBindResult
                            // call and no login result is reported.
                            VLog.e("LoginPresenter", "", e);
                        }
                    }
                }
                break;
            case 10106:
                if (mData != null) {
                    String randomNum = mData.getRandomNum();
                    // The toast shows only a non-empty random number, but the failure is reported
                    // even when data is missing.
                    if (!TextUtils.isEmpty(randomNum)) {
                        ((AccountLoginView) this.view).showToast(randomNum);
                    }
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            case 10107:
                if (mData != null) {
                    String account = mData.getAccount();
                    String encryptAccount = mData.getEncryptAccount();
                    String randomNum = mData.getRandomNum();
                    mData.getOpenid();
                    String codeType = mData.getCodeType();
                    ((AccountLoginView) this.view).onLoginSubmit(account, encryptAccount, randomNum, codeType);
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            default:
                // Any code not listed reports a failure and shows the server message through
                // showResultCode with 0.
                reportLoginResult(String.valueOf(code), false);
                ((AccountView) this.view).showResultCode(0, msg);
                break;
        }
    }

    /**
     * Builds and sends the manual password login; its response is dispatched through
     * handleLoginResponse.
     */
    public final void doLoginRequest(String str, String areaCode, String password, String randomNum, String ticket, String constId, boolean z) {
        VLog.i("LoginPresenter", "doLoginRequest() enter");
        if (this.view != null) {
            ((AccountView) this.view).setAccountName("");
        }
        // loginType 0 makes reportLoginResult take the password-login branch and send
        // ID_ACCOUNT_LOG_BTN_CLICK.
        this.loginType = 0;
        HashMap params = TextMapLogHelpers.newMapWith("account", str);
        // The password goes into the map through addCommonParams rather than a direct put.
        CommonParamsPassWordImpl.addCommonParams(password, params);
        params.put("randomNum", randomNum);
        params.put("areaCode", areaCode);
        params.put("constID", constId);
        params.put("ticket", ticket);
        if (this.view != null) {
            // BC0052 when the nickname check says not in setup wizard and talkback is off,
            // otherwise BC0051; without a view no bizCode is set unless z is true.
            params.put("bizCode", !FunctionUtils.isInSetupWizard(((AccountView) this.view).getNickname()) && !FunctionUtils.sMIsTalkbackEnable ? "BC0052" : "BC0051");
        }
        // z overrides any bizCode chosen above with BC0073.
        if (z) {
            params.put("bizCode", "BC0073");
        }
        params.put("sliderVersionType", "2");
        if (this.view != null && !TextUtils.isEmpty(((AccountView) this.view).getOpenId())) {
            params.put("authAppRandomNum", ((AccountView) this.view).getOpenId());
        }
        // isBarrierFree is "1" when the talkback flag is set and "0" otherwise.
        params.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
        if (this.view != null) {
            ((AccountView) this.view).buildRequest(params);
        }
        addCoolingOffParams(params);
        // Taken after all fields are added; the HashMap copy constructor makes a separate map, so
        // later changes to params do not reach handleLoginResponse.
        final HashMap requestParams = new HashMap<>(params);
        this.requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrlg/v5/login/manual", params, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                VLog.e("LoginPresenter", "onFailure() ,e=", exc);
                if (LoginPresenter.this.view != null) {
                    ((AccountView) LoginPresenter.this.view).showDialog();
                    ((AccountView) LoginPresenter.this.view).dismissLoading();
                }
                // Cleared so a later detach does not cancel a request that has already finished.
                LoginPresenter.this.requestFuture = null;
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                TextMapLogHelpers.logValue("onResponse() ,responeBean=", dataRsp, "LoginPresenter");
                LoginPresenter.this.requestFuture = null;
                // A detached view or a null response ends the callback after the future is
                // cleared, with nothing dispatched.
                if (LoginPresenter.this.view != null && dataRsp != null) {
                    ((AccountView) LoginPresenter.this.view).showDialog();
                    LoginPresenter.this.handleLoginResponse(dataRsp, requestParams);
                }
            }
        }, false);
    }

    public final void requestCompleteInfoConfig() {
        HashMap params = RequestParamTextHelpers.logAndNewParams("LoginPresenter", "-------getCompleteInfoConfig()-----");
        if (this.view != null) {
            // As in fastLogin, the map returned by buildRequest replaces the one built here.
            params = (HashMap) ((AccountView) this.view).buildRequest(params);
        }
        new CompleteInfoHelper(new CompleteInfoHelper.ResultCallback() {

            @Override
            public final void onResult(int i, int i2, int i3, boolean z) {
                // The four values from CompleteInfoHelper are forwarded unchanged, and only while
                // the view is attached.
                if (LoginPresenter.this.view != null) {
                    ((AccountLoginView) LoginPresenter.this.view).onStateChanged(i, i2, i3, z);
                }
            }
        }).getCompleteInfoConfig2(params);
    }

    public final void reportRegBtnClick() {
        if (this.view != null) {
            ReportSingleton.getInstance();
            this.reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_REG_BTN_CLICK, ((AccountView) this.view).getCommonParams());
        }
    }

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        // Calls the parent first, then detaches the view and cancels the pending manual login;
        // callbacks arriving later find the view null and skip their UI calls.
        super.initViewIfPresent(accountView);
        this.view = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.requestFuture);
        logging.LogUtils.d("BasePresenter", "------------detachFuture------------");
    }

    @Override
    public final void onLoginResult(boolean success, DataRsp<AccountInfoEx> dataRsp, String str) {
        // Only successful results are dispatched, with null params, so case 15211 passes null to
        // onLoginRequest.
        if (success) {
            handleLoginResponse(dataRsp, null);
        }
    }

    public LoginPresenter(AccountLoginView view, int type) {
        // The type argument is ignored and fromSource becomes empty, so user_from3 is never added
        // for presenters built this way.
        this(view, "");
    }
}
