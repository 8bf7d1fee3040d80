/*
 * Drives the SMS-login flow: requesting a verification code, logging in with the SMS code, a
 * fast-login call, and trace reporting for each step. Each request map goes through the view's
 * buildRequest when a view exists and is then posted asynchronously. The callbacks write randomNum
 * and accountInfo back onto the presenter and push results to view3, which is cast to several view
 * types. The randomNum from a code request is what loginBySms sends back without a ticket, so the
 * code request normally comes first. Login replies from the SMS call and from onLoginResult both
 * go through handleLoginResponse.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import com.evmerel.account.base.constant.ReportConstants;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import account.base.activity.BaseAccountActivity;
import app.account.view.AccountView;
import app.factory.AccountVerifyDialogFactory;
import account.login.BaseLoginActivity;
import app.report.ReportHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;
import datamatrix.VerifyHelper;
import account.login.view.LoginView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.mvp.BaseAuthLoginContract;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class MsgVerifyLoginPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter implements SmsCodeCallback {
    /**
     * Sends the trace and immediate events for this presenter.
     */
    public final ReportHelper reporter;
    /**
     * Common parameters taken from the view at construction. newReportParams copies this map for
     * each event, so it is not modified by reporting.
     */
    public final HashMap<String, String> reportParams;
    public final String fromType;
    /**
     * The view, stored as the activity and cast per call to BaseDialogActivity, LoginView,
     * BaseLoginActivity or LoginCallbacks. initViewIfPresent sets it to null, which is why
     * callbacks check it before use.
     */
    public BaseAccountActivity view3;
    public AccountInfoEx accountInfo;
    /**
     * Server-issued random number from the latest code reply or 14126 login reply. It is sent back
     * by requestVerifyCode when a ticket is given and by loginBySms when none is.
     */
    public String randomNum;
    public final String userFrom;
    /**
     * "1" when the view had no authRandomNum at construction and "2" when it had one; it is sent
     * as login_type in reports.
     */
    public final String loginType3;
    /**
     * Makes reportPageIn send its event at most once for this presenter.
     */
    public boolean pageInReported = false;

    public MsgVerifyLoginPresenter(LoginView view, String userFrom) {
        super(view);
        // The view must be a BaseAccountActivity and also a BaseLoginActivity, or these casts
        // throw ClassCastException.
        this.view3 = (BaseAccountActivity) view;
        this.reportParams = ((BaseLoginActivity) view).getCommonParams();
        // A null or empty authRandomNum gives login type "1"; any other value gives "2".
        if (TextUtils.isEmpty(((BaseDialogActivity) this.view3).authRandomNum)) {
            this.loginType3 = "1";
        } else {
            this.loginType3 = "2";
        }
        this.fromType = null;
        this.userFrom = userFrom;
        this.reporter = new ReportHelper();
        // The observer receives this presenter, whose onCodeReceived implements SmsCodeCallback;
        // the observer itself is not kept in a field.
        new SmsObserver(this, new VerifyHelper());
    }

    @Override
    public final void onAuthError(String err) {
        // An auth error is reported as a failed login, with the error text as the reason.
        reportLogin(err, false);
    }

    /**
     * Saves mData as accountInfo, logs the code and message, then runs one view action per code.
     * Every code except 0 also sends a failed-login report. reqParams is used only for 15211 and
     * is null when this is called from onLoginResult.
     */
    public final void handleLoginResponse(DataRsp<AccountInfoEx> response, final HashMap<String, String> reqParams) {
        if (response == null) {
            return;
        }
        accountInfo = response.mData;
        int code = response.getCode();
        String message = response.getMsg();
        RequestTextHelpers.logErrorCode("login stat = ", ", msg = ", message, code, "LoginMsgVerifyPresenter");
        switch (code) {
            case 0:
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showResultCode(0, response.getMsg());
                    ((LoginView) view3).showAccountInfo(accountInfo);
                }
                break;
            case 10120:
                if (view3 != null) {
                    ((LoginView) view3).showTip(message);
                    reportLogin(String.valueOf(code), false);
                }
                break;
            case 15211:
                if (view3 != null) {
                    // 15211 hands the login back to the view through LoginCallbacks, with the
                    // random number ("" when there is no account data) and the original request
                    // parameters.
                    String randomNum = accountInfo == null ? "" : accountInfo.getRandomNum();
                    ((LoginCallbacks) view3).onLoginRequest(randomNum, "message", reqParams);
                    reportLogin(String.valueOf(code), false);
                }
                break;
            // 10152 and 10153 share one path: an immediate user-and-device-level event with the
            // code and valueLevel, a failed-login report, then the detailed account screen.
            // Without a view or account data, the method returns with no report.
            case 10152:
            case 10153:
                if (view3 == null || accountInfo == null) {
                    return;
                }
                String randomNum2 = accountInfo.getRandomNum();
                String nickname = accountInfo.getNickname();
                String openid = accountInfo.getOpenid();
                String realName = accountInfo.getRealName();
                String createAt = accountInfo.getRegisterDate();
                String headerUrl = accountInfo.getAvatar();
                String phone = accountInfo.getPhoneNumEncrypt();
                String errorCode = String.valueOf(code);
                String valueLevel = accountInfo.getValueLevel();
                HashMap<String, String> map = newReportParams();
                map.put("code", errorCode);
                map.put("valueLevel", valueLevel);
                // The event time is the current epoch time in milliseconds, as text.
                reporter.reportImmediateEvent(ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL, String.valueOf(System.currentTimeMillis()), "0", map, true);
                reportLogin(String.valueOf(code), false);
                ((LoginView) view3).showDetailedResult(code, randomNum2, openid, accountInfo.isAssistVerify(), nickname, realName, createAt, headerUrl, phone);
                break;
            case 11102:
                if (view3 != null && accountInfo != null) {
                    ((LoginView) view3).showTip3(accountInfo.getRandomNum());
                    reportLogin(String.valueOf(code), false);
                }
                break;
            case 10202:
                if (view3 != null) {
                    ((BaseDialogActivity) view3).setNickname(message);
                    reportLogin(String.valueOf(code), false);
                }
                break;
            default:
                // Any other code shows the server message with result code 0 and reports failure,
                // for example reason "10001".
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showResultCode(0, message);
                    reportLogin(String.valueOf(code), false);
                }
                break;
        }

    }

    /**
     * Posts a fast-login request with the account, area code and random number, an empty code, and
     * fixed bizCode and msminv values. The reply updates accountInfo. Code 0 shows the result and
     * the account, 10231 passes randomNum and openid to showMessage, 10232 hands the whole account
     * to onAccountResult, and any other code shows the message. No report events are sent.
     */
    public final void requestFastLogin(String account, String areaCode, String password, String randomNum) {
        if (view3 != null) {
            ((BaseDialogActivity) view3).setAccountName("");
        }
        HashMap<String, String> map = MapUtils.newHashMap("account", account, "areaCode", areaCode);
        map.put("code", "");
        map.put("randomNum", randomNum);
        map.put("bizCode", "BC0095");
        map.put("msminv", "23041600");
        // Without a view, the raw map is posted without passing through buildRequest.
        HashMap<String, String> requestParams = (view3 != null) ? (HashMap<String, String>) ((BaseDialogActivity)view3).buildRequest(map) : map;
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrlg/v5/fastLogin", requestParams, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                }
                VLog.e("LoginMsgVerifyPresenter", "", e);
            }

            @Override
            public void onResponse(Response call, String objStr, DataRsp<AccountInfoEx> dataRsp) {
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                }
                if (dataRsp == null) {
                    return;
                }
                int code = dataRsp.getCode();
                String message = dataRsp.getMsg();
                // accountInfo is overwritten for every code, possibly with null, before the switch
                // reads it.
                accountInfo = dataRsp.mData;
                switch (code) {
                    case 0:
                        if (view3 != null) {
                            ((BaseDialogActivity) view3).showResultCode(0, message);
                            if (accountInfo != null) {
                                ((LoginView) view3).showAccountInfo(accountInfo);
                            }
                        }
                        break;
                    case 10231:
                        if (view3 != null && accountInfo != null) {
                            ((LoginView) view3).showMessage(accountInfo.getRandomNum(), accountInfo.getOpenid());
                        }
                        break;
                    case 10232:
                        if (view3 != null && accountInfo != null) {
                            ((LoginView) view3).onAccountResult(code, accountInfo, message);
                        }
                        break;
                    default:
                        if (view3 != null) {
                            ((BaseDialogActivity) view3).showResultCode(0, message);
                        }
                        break;
                }
            }
        }, false);
    }

    // 获取pv的通用参数
    public final HashMap<String, String> newReportParams() {
        // Copies the common parameters so each event can add its own keys without touching
        // reportParams.
        return new HashMap<>(reportParams);
    }

    /**
     * First SMS-login step. ticket and the stored randomNum are sent only when ticket is
     * non-empty, and authAppRandomNum only when the view holds one. The reply sets randomNum on
     * code 0 or 10110, passes every code to showProgress, and reports the outcome through
     * reportGetCode.
     */
    public final void requestVerifyCode(String phoneNumber, String areaCode, String ticket, String clickId) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ticket)) {
            map.put("ticket", ticket);
            map.put("randomNum", randomNum);
        }

        if (view3 != null && !TextUtils.isEmpty(((BaseDialogActivity) view3).authRandomNum)) {
            map.put("authAppRandomNum", ((BaseDialogActivity) view3).authRandomNum);
        }

        map.put("phone", phoneNumber);
        map.put("areaCode", areaCode);
        HashMap<String, String> params = (view3 != null) ? (HashMap<String, String>) ((BaseDialogActivity) view3).buildRequest(map) : map;
        // constID is added after buildRequest, so it is not part of the map that buildRequest
        // receives.
        params.put("constID", clickId);
        RequestTextHelpers.putTwoAndGetHttp(params, "ticket", ticket, "sliderVersionType", "2").submitAsync(Method.POST, "https://accounts.example/usrprd/v5/smsLogin/p1", params, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                CommonUtils.logByModeWithThrowable("LoginMsgVerifyPresenter", "getVerifyCode onFailure : ", e);
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                    ((BaseDialogActivity) view3).dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String objStr, DataRsp<VerificationCode> dataRsp) {
                CommonUtils.logByMode("LoginMsgVerifyPresenter", "getVerifyCode onResponse code222");
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                }
                if (dataRsp == null) {
                    return;
                }
                try {
                    int code = dataRsp.getCode();
                    // showProgress receives every code before the switch, error codes included.
                    if (view3 != null) {
                        ((LoginView) view3).showProgress(code);
                    }
                    switch (code) {
                        case 0:
                            if (view3 != null && dataRsp.mData != null) {
                                // The new randomNum is stored only when both the view and the data
                                // exist; it is then passed to setInputEnabled with false.
                                randomNum = dataRsp.mData.getRandomNum();
                                ((BaseDialogActivity) view3).showResultCode(0, dataRsp.getMsg());
                                ((LoginView) view3).setInputEnabled(randomNum, false);
                            }
                            break;
                        case 10110:
                            if (view3 != null && dataRsp.mData != null) {
                                randomNum = dataRsp.mData.getRandomNum();
                                String picUrl = dataRsp.mData.getPicUrl();
                                CommonUtils.logByMode("LoginMsgVerifyPresenter", "picUrl=" + picUrl);
                                // Malformed picUrl JSON throws inside the try, so the catch below
                                // logs it and the get-code report is skipped.
                                if (!TextUtils.isEmpty(picUrl)) {
                                    String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                                    String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                                    CommonUtils.logByMode("LoginMsgVerifyPresenter", "sdkUrl=" + sdkUrl);
                                    CommonUtils.logByMode("LoginMsgVerifyPresenter", "sdkParams=" + sdkParams);
                                    ((LoginView) view3).showConfirm(sdkUrl, sdkParams);
                                }
                            }
                            break;
                        case 10117:
                            if (view3 != null) {
                                ((BaseDialogActivity) view3).setNickname(dataRsp.getMsg());
                            }
                            break;
                        case 10209:
                            // 10209 logs the current randomNum before showing the server message.
                            VLog.i("LoginMsgVerifyPresenter", "mFromNewMsgLogin=false,mRandomNum=" + randomNum);
                            if (view3 != null) {
                                ((BaseDialogActivity) view3).showResultCode(0, dataRsp.getMsg());
                            }
                            break;
                        default:
                            if (view3 != null) {
                                ((BaseDialogActivity) view3).showResultCode(0, dataRsp.getMsg());
                            }
                            break;
                    }
                    if (view3 != null) {
                        final boolean success = code == 0;
                        // reason is null for code 0 and the code as text otherwise; reportGetCode
                        // turns null into "null".
                        String reason = (code == 0) ? null : String.valueOf(code);
                        reportGetCode(reason, success);
                    }
                } catch (Exception e) {
                    // Any exception raised before the report skips the report for this reply.
                    VLog.e("LoginMsgVerifyPresenter", "", e);
                }
            }
        }, false);
    }

    /**
     * Second step of SMS login. loginType is set to 0 first so reportLogin picks the SMS-login
     * event. A non-empty ticket is sent as randomNum in place of the stored one.
     */
    public final void loginBySms(String phoneNumber, String areaCode, String smsCode, String ticket) {
        loginType = 0;
        HashMap<String, String> map = TextMapLogHelpers.newMapWith("phone", phoneNumber);
        if (!TextUtils.isEmpty(ticket)) {
            map.put("randomNum", ticket);
        } else {
            map.put("randomNum", randomNum);
        }
        map.put("code", smsCode);
        map.put("areaCode", areaCode);
        if (view3 != null && !TextUtils.isEmpty(((BaseDialogActivity) view3).authRandomNum)) {
            map.put("authAppRandomNum", ((BaseDialogActivity) view3).authRandomNum);
        }

        HashMap<String, String> params = (view3 != null) ? (HashMap<String, String>) ((BaseDialogActivity) view3).buildRequest(map) : map;
        // supportReplay and the cooling-off parameters are added after buildRequest, so they are
        // not part of the map it receives.
        params.put("supportReplay", "1");
        addCoolingOffParams(params);
        // A copy is taken before submission, so handleLoginResponse receives the parameters as
        // sent, for use in a 15211 retry.
        final HashMap<String, String> reqParams = new HashMap<>(params);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/smsLogin/p2", params, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                CommonUtils.logByModeWithThrowable("LoginMsgVerifyPresenter", "login onFailure : ", e);
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                    ((BaseDialogActivity) view3).dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String objStr, DataRsp<AccountInfoEx> response) {
                CommonUtils.logByMode("LoginMsgVerifyPresenter", "login onResponse response");
                if (view3 != null) {
                    ((BaseDialogActivity) view3).showDialog();
                }
                if (response == null) {
                    return;
                }
                // All result codes are handled in handleLoginResponse, so this path and
                // onLoginResult map codes the same way.
                handleLoginResponse(response, reqParams);
            }
        }, false);
    }

    /**
     * Sends nothing without a view. issuc is "1" or "2", and an empty errMsg is sent as the string
     * "null".
     */
    public final void reportOauthBindPhone(String errMsg, boolean isSucc) {
        if (view3 == null) {
            return;
        }
        HashMap<String, String> map = ((BaseLoginActivity)view3).getCommonParams();
        map.put("issuc", isSucc ? "1" : "2");
        if (!TextUtils.isEmpty(errMsg)) {
            map.put("reason", errMsg);
        } else {
            map.put("reason", "null");
        }
        reporter.reportTraceEvent(true, ReportConstants.OAUTH_BIND_PHONE_COMMIT_CLICK, map);
    }

    /**
     * check_status is "1" when checked and "2" when not; no event is sent without a view.
     */
    public final void reportPrivacyCheck(boolean isChecked) {
        if (view3 != null) {
            HashMap<String, String> map = ((BaseLoginActivity)view3).getCommonParams();
            if (isChecked) {
                map.put("check_status", "1");
            } else {
                map.put("check_status", "2");
            }
            reporter.reportTraceEvent(true, ReportConstants.PAD_MSG_LOGIN_PRIVACY_CHECKED, map);
        }
    }

    /**
     * issuc is "1" or "2", and an empty reason becomes the string "null". loginType 0 selects the
     * SMS-login button event with login_type and user_from2 ("0" when userFrom is empty). Other
     * values select one of the two auth-click events by fromType.
     */
    public final void reportLogin(String reason, boolean success) {
        HashMap<String, String> map = newReportParams();
        map.put("issuc", success ? "1" : "2");
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        } else {
            map.put("reason", "null");
        }

        if (loginType == 0) {
            map.put("login_type", loginType3);
            map.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
            // The four SIM and mobile-data fields are always sent as the string "null".
            map.put("simCount", "null");
            map.put("mobile_data_enable", "null");
            map.put("mobile_data_fit", "null");
            map.put("login_sim_in_phone", "null");
            reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_CLICK_LOGIN_BTN, map);
        } else if ("1".equals(fromType)) {
            map.put("login_from", String.valueOf(loginType));
            reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_MGS_AUTH_CLICK, map);
        } else {
            reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_MGS_CODE_AUTH_CLICK, map);
        }
    }

    /**
     * Uses the same issuc and reason encoding as reportLogin, plus login_type and user_from2 ("0"
     * when userFrom is empty). Both code-request callbacks call it for any code.
     */
    public final void reportGetCode(String reason, boolean success) {
        HashMap<String, String> map = newReportParams();
        map.put("issuc", success ? "1" : "2");
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        } else {
            map.put("reason", "null");
        }
        map.put("login_type", loginType3);
        map.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
        reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_CLICK_GET_CODE, map);
    }

    public final void reportPageIn(boolean isHaveSimCard) {
        // The flag is set only after the event is sent, so later calls send nothing. getnum is "1"
        // with a SIM card and "2" without one.
        if (!pageInReported) {
            HashMap<String, String> map = newReportParams();
            map.put("login_type", loginType3);
            map.put("getnum", isHaveSimCard ? "1" : "2");
            map.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
            map.put("simCount", "null");
            map.put("mobile_data_enable", "null");
            reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_PAGE_IN, map);
            pageInReported = true;
        }
    }

    @Override
    public final void onCodeReceived(String code) {
        // A code received by the SMS observer is passed to showTitle when a view is present.
        if (view3 != null) {
            ((LoginView) view3).showTitle(code);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // After the parent call, view3 is cleared so that pending callbacks skip view work;
        // randomNum and accountInfo are kept.
        view3 = null;
    }

    @Override
    public final void onLoginResult(boolean success, DataRsp<AccountInfoEx> response, String reason) {
        // Failed results are ignored here. A successful response goes to handleLoginResponse with
        // null parameters, so a 15211 code from this path passes null to onLoginRequest.
        if (success) {
            handleLoginResponse(response, null);
        }
    }
}
