/*
 * Runs the SMS verification-code login screen. It asks the server for codes, submits the typed
 * code to log in, resends codes, handles the temporary-account merge code, and performs fast login
 * and unbind calls, each as an asynchronous POST through OkHttpManager. Each response's numeric
 * code selects a view5 callback and, for most failures, a report event. State is shared across
 * calls: randomNum is saved from code responses and reused by later login and merge requests, and
 * accountInfo holds the latest response data. isPopupLogin, phone and areaCode are kept for the
 * follow-up request in handleLoginResult. One-key verification outcomes arrive through
 * onVerifyResult or onLoginResult and are routed by dispatchLoginResult. view5 can be cleared at
 * any time, so every callback checks it again before use.
 */
package com.evmerel.account.feature.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.mvp.AccountSwitchView;
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import account.login.LoginMsgVerifyBaseActivity;
import app.navigation.DoubleCheckVerifyNavigator;
import onekey.verify.BaseOneKeyVerifyService;
import account.onekey.OneKeyHelper;
import app.account.ui.PermissionCheckActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import sms.SmsBroadcastHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import sms2.SmsObserverNew;
import datamatrix.VerifyHelper;
import app.account.view.AccountView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the SMS code callback, so an SmsObserver can hand a read code to onCodeReceived, and as
 * the verify listener that receives one-key verification results in onVerifyResult.
 */
public final class LoginMsgVerifyPresenter extends AuthLoginPresenterBase
        implements SmsCodeCallback, BaseOneKeyVerifyService.VerifyListener {

    private static final String TAG = "LoginMsgVerifyPresenter";

    // <editor-fold defaultstate="collapsed" desc="Fields (state & dependencies)">
    public AccountSwitchView view5;
    /**
     * A single ReportHelper is created per presenter, and every report method sends its trace,
     * immediate or vcode events through it.
     */
    public final ReportHelper reporter;
    /**
     * Captured once in the constructor from view5.getCommonParams(). Report methods read it only
     * through copyBaseParams, so the keys added for each event never end up in this map.
     */
    public final HashMap<String, String> baseParams;
    /**
     * Set to "1" when the view has no open id and "2" when it has one. Reports send it as
     * login_type.
     */
    public final String loginType11;
    /**
     * Comes from view5.getAuthToken(). For non-SMS login types, reportLoginResult compares it with
     * "1" to choose between the two auth click events.
     */
    public final String authMode;
    /**
     * Reported as user_from2, with "0" sent in its place when it is null or empty.
     */
    public final String userFrom;

    /**
     * Set from the randomNum in responses: get-code codes 0, 10110, 15065 and (for new-message
     * login) 10209, resend success, merge send success and merge code 14126. Read by
     * requestVerifyCode when a ticket is given, by requestLogin while resending or when its
     * argument is empty, by verifyMergeCode, and by sendMergeCode ahead of its own argument.
     */
    public String randomNum;
    /**
     * Holds the data of the latest login-type response. dispatchLoginResult reads this field, not
     * its result parameter, in cases 2 to 5. Both of its callers set this field to that same
     * object first.
     */
    public AccountInfoEx accountInfo;
    /**
     * Stays null until initCaptchaHelper finds an activity. It is unregistered and nulled after a
     * code arrives or when the view is released, so the next registration builds a new observer.
     */
    public SmsObserver captchaHelper;

    /**
     * Makes reportSmsPageIn send its event at most once for the life of this presenter.
     */
    public boolean pageInReported = false;
    /**
     * Set by resendVerifyCode and cleared at the end of requestLogin. While it is true,
     * requestLogin sends the stored randomNum instead of the one it was given.
     */
    public boolean isResending = false;
    /**
     * Set only by markFromNewMsgLogin and read only in the 10209 branch of requestVerifyCode.
     */
    public boolean fromNewMsgLogin = false;

    /**
     * These three are written by requestLogin just before its request goes out. The 11102 popup
     * branch of handleLoginResult reads them to send the follow-up request.
     */
    public boolean isPopupLogin;
    public String phone;
    public String areaCode;

    /**
     * Starts at 2. onVerifyResult overwrites it from the bundle (default 1), and the default path
     * of dispatchLoginResult may switch it. Value 1 gives interceptType 7, tranceType "iccId",
     * degrade "1" and bizCode BC0100. Value 3 gives 8, "mno", "2" and BC0105. Any other value
     * gives no dialog and "iccId".
     */
    public int currentMethodId = 2;
    /**
     * Stays -1 until onVerifyResult reads it from the bundle. fastLoginWithIccid passes it to
     * getIccId.
     */
    public int simId = -1;
    /**
     * Keeps the last one-key bundle. The 15211 path of dispatchLoginResult reads its "passParams"
     * sub-bundle.
     */
    public Bundle loginBundle;
    /**
     * Comes from the one-key bundle with default "". dispatchLoginResult passes it as the phone
     * for get-code reports.
     */
    public String accountPhone;
    /**
     * Sent as login_degrade. The default path of dispatchLoginResult sets it to "1" or "2" by
     * method, and onVerifyResult resets it from the bundle.
     */
    public String loginDegrade = "0";
    public boolean hasReported = false;
    // </editor-fold>

    public LoginMsgVerifyPresenter(AccountSwitchView view, String from) {
        super(view);
        view5 = view;
        // The common params are read only here, so the report base stays the map the view returned
        // at construction.
        baseParams = view5.getCommonParams();
        loginType11 = TextUtils.isEmpty(view5.getOpenId()) ? "1" : "2";
        authMode = view5.getAuthToken();
        userFrom = from;
        reporter = new ReportHelper();
        // Builds the SMS observer only if the view already has an activity. Otherwise the field
        // stays null until closeCaptcha or startCaptchaVerify calls initCaptchaHelper again.
        initCaptchaHelper();
    }

    /**
     * Routes a login response by its code to one view action. A null response is ignored. The
     * response data is stored in accountInfo before the switch, even on failure codes. args is the
     * map that was sent (null when called from onLoginResult) and is used only by the 15211
     * branch.
     */
    public final void handleLoginResult(DataRsp<AccountInfoEx> response,
                                        HashMap<String, String> args) {
        if (response == null) {
            return;
        }

        accountInfo = response.mData;
        int code = response.getCode();
        String msg = response.getMsg();
        VLog.i(TAG, "login stat = " + code + ", msg = " + msg);

        // Every non-zero branch reports failure through reportLoginResult. Codes 10120, 15206 and
        // 15207 report even with no view attached. The other failure branches report only when
        // view5 is set, and the popup path of 11102 does not report at all.
        switch (code) {
            // On success the message is shown first and then handleLoginSuccess gets the returned
            // account. This branch sends no report.
            case 0:
                if (view5 != null) {
                    view5.showResultCode(0, response.getMsg());
                    view5.handleLoginSuccess(accountInfo);
                }
                break;
            case 10112:
            case 10124:
                if (view5 != null) {
                    view5.showPhoneErrorMessage(msg);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            case 10120:
                if (view5 != null) {
                    view5.showTip(msg);
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            case 10202:
                if (view5 != null) {
                    view5.setNickname(msg);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            // Without a popup login, 11102 hands the new random number to onNewDeviceVerify and
            // reports. With a popup login it sends a follow-up request at once and returns,
            // skipping the report at the end of this case.
            case 11102: {
                if (view5 != null && accountInfo != null) {
                    if (isPopupLogin) {
                        // Popup login: continue the login directly with the returned random number
                        String loginPhone = phone;
                        String loginAreaCode = areaCode;
                        String randomNum = accountInfo.getRandomNum();
                        if (view5 != null) {
                            view5.setAvatarUrl(null);
                        }
                        // The follow-up request is built from the phone and areaCode saved by
                        // requestLogin and the randomNum from this response, with regionCode fixed
                        // at "CN". buildRequest then gets the last word on the map.
                        HashMap<String, String> requestArgs = com.evmerel.account.base.data.CommonUtils.newHashMap(
                                "phone", loginPhone, "randomNum", randomNum);
                        requestArgs.put("areaCode", loginAreaCode);
                        AccountConfig.getInstance();
                        DeviceProperties.getInstance();
                        requestArgs.put("regionCode", "CN");
                        if (view5 != null) {
                            requestArgs = (HashMap<String, String>) view5.buildRequest(requestArgs);
                        }
                        OkHttpManager.getInstance().submitAsync(Method.POST,
                                "https://usrsys.account.example/usrprd/v5/smsLogin/p3", requestArgs,
                                new CallBack<DataRsp<AccountInfoEx>>() {
                            @Override
                            public void onFailure(okhttp3.Call call, Exception e) {
                                if (view5 != null) {
                                    view5.showDialog();
                                    view5.dismissLoading();
                                }
                            }

                            @Override
                            public void onResponse(okhttp3.Response httpResult, String rawResultText,
                                                   DataRsp<AccountInfoEx> rsp) {
                                if (view5 != null) {
                                    view5.showDialog();
                                }
                                if (rsp == null) {
                                    return;
                                }
                                // In the follow-up response, a non-zero code shows its message and
                                // is reported. Code 0 calls handleLoginSuccess before showing the
                                // message, the reverse of the order used in case 0 above.
                                AccountInfoEx info = rsp.mData;
                                int resultCode = rsp.getCode();
                                String resultMsg = rsp.getMsg();
                                if (resultCode != 0) {
                                    if (view5 != null) {
                                        view5.showResultCode(0, resultMsg);
                                    }
                                    reportLoginResult(String.valueOf(resultCode), false);
                                } else {
                                    if (view5 != null) {
                                        view5.handleLoginSuccess(info);
                                        view5.showResultCode(0, resultMsg);
                                    }
                                }
                            }
                        }, false);
                        return;
                    }
                    view5.onNewDeviceVerify(accountInfo.getRandomNum());
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            }
            // 15044 completes the login directly in a popup. Otherwise it opens the double-check
            // dialog with intercept type 1, source 3, and both the encrypted and plain numbers.
            // Both paths report the code.
            case 15044: {
                if (view5 != null && accountInfo != null) {
                    if (isPopupLogin) {
                        view5.onLoginCompleted(accountInfo);
                    } else {
                        String randomNum = accountInfo.getRandomNum();
                        String number = accountInfo.getPhoneNumEncrypt();
                        String pnum = accountInfo.getPhoneNum();
                        String acode = accountInfo.getAreaCode();
                        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
                                view5.getActivity(), randomNum,
                                1,
                                number, pnum, acode,
                                3, null);
                    }
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            }
            case 15211: {
                if (view5 != null) {
                    // A missing response body still lets onLoginRequest run, with an empty random
                    // number.
                    String randomNum;
                    if (accountInfo == null) {
                        randomNum = "";
                    } else {
                        randomNum = accountInfo.getRandomNum();
                    }
                    String tranceType;
                    if (view5 instanceof OAuthLoginMsgActivity) {
                        // Login mode (pageType) 18 selects "netIdBind"; any other OAuth type uses
                        // "authBindMsg". Non-OAuth views always use "message".
                        boolean isNetIdBind = 18 == ((OAuthLoginMsgActivity) view5).getLoginMode();
                        tranceType = isNetIdBind ? "netIdBind" : "authBindMsg";
                    } else {
                        tranceType = "message";
                    }
                    view5.onLoginRequest(randomNum, tranceType, args);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            }
            case 10123:
                if (view5 != null) {
                    view5.showOperatorErrorMessage(msg);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            case 10152:
            case 10153: {
                // 10152 and 10153 report the device value level and the login result before
                // passing the account fields to onSdkResult.
                if (view5 != null && accountInfo != null) {
                    String randomNum = accountInfo.getRandomNum();
                    String name = accountInfo.getNickname();
                    String openid = accountInfo.getOpenid();
                    String realName = accountInfo.getRealName();
                    String registerDate = accountInfo.getRegisterDate();
                    String avatar = accountInfo.getAvatar();
                    String number = accountInfo.getPhoneNumEncrypt();
                    // Sent as an immediate event, so the value level goes out alongside the
                    // failure report rather than being batched.
                    reportDeviceLevel(String.valueOf(code), accountInfo.getValueLevel());
                    reportLoginResult(String.valueOf(code), false);
                    boolean assistVerify = accountInfo.isAssistVerify();
                    view5.onSdkResult(code, randomNum, openid, assistVerify,
                            name, realName, registerDate, avatar, number);
                }
                break;
            }
            // 15206 and 15207 differ only in the boolean passed to onSecurityVerifyResult: false
            // for 15206, true for 15207.
            case 15206:
                if (view5 != null) {
                    view5.onSecurityVerifyResult(msg, false);
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            case 15207:
                if (view5 != null) {
                    view5.onSecurityVerifyResult(msg, true);
                }
                reportLoginResult(String.valueOf(code), false);
                break;
            default: {
                if (view5 != null) {
                    view5.showResultCode(0, msg);
                    reportLoginResult(String.valueOf(code), false);
                }
                break;
            }
        }
    }

    @Override
    public final void onAuthError(String msg) {
        // The error message is used as the report reason. success is false, so the report is
        // recorded as a failure.
        reportLoginResult(msg, false);
    }

    @Override
    public final void onFastLogin(String phone, String acode, String code, String randomNum) {
        // Passes an empty auth random number, so requestFastLogin picks bizCode BC0095.
        requestFastLogin(phone, acode, code, randomNum, "");
    }

    /**
     * Requests an SMS code. Offline it resets the countdown and stops. Otherwise it posts the
     * phone, ticket and flags, and its response may store randomNum, open a captcha or SDK check,
     * or register the SMS observer. Every handled response ends with a get-code report.
     */
    @Override
    public final void requestVerifyCode(final String phone, final String areaCode, final String refer, String constID, String acceptFlg) {
        if (view5 == null) {
            return;
        }

        // The send timestamp is written before the network check, so an offline attempt also
        // updates it.
        AccountPreferencesHelper.putString(BaseLib.getContext(), "sms_send_success_time", String.valueOf(System.currentTimeMillis()));
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            view5.showDialog();
            view5.dismissLoading();
            // A tick of 0 resets the countdown, so the view can offer the send action again.
            view5.onCountdownTick(0L);
            return;
        }

        view5.setAvatarUrl(null);
        HashMap<String, String> args = new HashMap<>();
        // A ticket and the stored randomNum are added only when refer is non-empty.
        if (!TextUtils.isEmpty(refer)) {
            args.put("ticket", refer);
            args.put("randomNum", randomNum);
        }
        // When the view has an open id, it goes out as authAppRandomNum together with the login
        // mode as authAppType.
        if (!TextUtils.isEmpty(view5.getOpenId())) {
            args.put("authAppRandomNum", view5.getOpenId());
            args.put("authAppType", String.valueOf(view5.getLoginMode()));
        }
        args.put("phone", phone);
        args.put("areaCode", areaCode);

        // Keys put after buildRequest override anything it returned. ticket is put again here, so
        // the sent value is always refer: with refer "" the first block is skipped, yet ticket=""
        // is still sent.
        args = (HashMap<String, String>) view5.buildRequest(args);
        args.put("constID", constID);
        args.put("ticket", refer);
        args.put("sliderVersionType", "2");
        args.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
        // supportNoRegCheck and acceptFlg are both sent only when acceptFlg is non-empty.
        // supportNoRegCheck is "1" only when PrivacyUtils allows the phone account and the view
        // supports the check.
        if (!TextUtils.isEmpty(acceptFlg)) {
            args.put("supportNoRegCheck", PrivacyUtils.canUsePhoneAccount(BaseLib.getContext(),
                    phone) && view5.supportsNoRegCheck() ? "1" : "0");
        }
        if (!TextUtils.isEmpty(acceptFlg)) {
            args.put("acceptFlg", acceptFlg);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/smsLogin/p1", args, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "getVerifyCode onFailure : ", e);
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                    view5.onCountdownTick(0L);
                }
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<VerificationCode> response) {
                CommonUtils.logByMode(TAG, "getVerifyCode onResponse code222");
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }

                try {
                    int code = response.getCode();
                    // Every response code goes to onTimerState before the switch, so the view can
                    // adjust its timer whatever branch follows.
                    if (view5 != null) {
                        view5.onTimerState(code);
                    }
                    switch (code) {
                        // 10110 saves the new randomNum and parses picUrl as JSON with sdkUrl and
                        // sdkParams for the captcha popup. A JSON parse error jumps to the catch
                        // below, which also skips the report.
                        case 10110:
                            //调起验证码
                            if (view5 != null && response.mData != null) {
                                randomNum = response.mData.getRandomNum();
                                String picUrl = response.mData.getPicUrl();
                                CommonUtils.logByMode(TAG, "picUrl=" + picUrl);
                                if (!TextUtils.isEmpty(picUrl)) {
                                    JSONObject jsonObject = new JSONObject(picUrl);
                                    String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", jsonObject);
                                    String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", jsonObject);
                                    CommonUtils.logByMode(TAG, "sdkUrl=" + sdkUrl);
                                    CommonUtils.logByMode(TAG, "sdkParams=" + sdkParams);
                                    view5.showCaptchaPopup(sdkUrl, sdkParams);
                                }
                            }
                            break;
                        // 15065 parses picUrl the same way but calls onSdkVerify. When the
                        // response has no data, the SDK check is still started, with empty
                        // strings.
                        case 15065: {
                            if (view5 != null) {
                                if (response.mData != null) {
                                    randomNum = response.mData.getRandomNum();
                                    String picUrl = response.mData.getPicUrl();
                                    if (!TextUtils.isEmpty(picUrl)) {
                                        JSONObject jsonObject = new JSONObject(picUrl);
                                        String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", jsonObject);
                                        String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", jsonObject);
                                        view5.onSdkVerify(sdkUrl, sdkParams);
                                    }
                                } else {
                                    view5.onSdkVerify("", "");
                                }
                            }
                            break;
                        }
                        // On success, closeCaptcha registers the SMS observer for auto-fill. The
                        // broadcast is sent even when the view has been detached.
                        case 0:
                            closeCaptcha();
                            if (view5 != null && response.mData != null) {
                                randomNum = response.mData.getRandomNum();
                                view5.showResultCode(0, response.getMsg());
                                view5.onBindStatus(randomNum, false);
                            }
                            SmsBroadcastHelper.sendReceivedSmsBroadcast(phone);
                            break;
                        case 10123:
                            if (view5 != null) {
                                view5.showOperatorErrorMessage(response.getMsg());
                            }
                            break;
                        case 10117:
                            if (view5 != null) {
                                view5.setNickname(response.getMsg());
                            }
                            break;
                        // Only the new-message-login flow with data saves the randomNum and
                        // signals bind status with true. Other cases just show the message. A
                        // detached view returns before the report.
                        case 10209: {
                            VLog.i(TAG, "mFromNewMsgLogin=" + fromNewMsgLogin + ",mRandomNum=" + randomNum);
                            if (view5 == null) {
                                return;
                            }
                            if (fromNewMsgLogin && response.mData != null) {
                                randomNum = response.mData.getRandomNum();
                                view5.onBindStatus(randomNum, true);
                                view5.showResultCode(0, response.getMsg());
                            } else {
                                view5.showResultCode(0, response.getMsg());
                            }
                            break;
                        }
                        default:
                            if (view5 != null) {
                                view5.showResultCode(0, response.getMsg());
                            }
                            break;
                    }

                    if (view5 != null) {
                        // Codes 0 and 10209 count as success. The reason is null only for 0, so a
                        // 10209 success is reported with reason "10209".
                        boolean isSuc = response.getCode() == 0 || response.getCode() == 10209;
                        String errorCode = response.getCode() == 0 ? null : String.valueOf(response.getCode());
                        reportGetCodeClick(errorCode, phone, isSuc);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    /**
     * Sends a new code for the current session. It sets isResending so requestLogin uses the
     * stored randomNum, and passes refer as randomNum. No ticket or slider keys are added.
     */
    @Override
    public final void resendVerifyCode(final String phone, final String areaCode, final String refer) {
        CommonUtils.logByMode(TAG, "getVerifyCodeAgain");
        isResending = true;
        HashMap<String, String> args = new HashMap<>();
        if (view5 != null && !TextUtils.isEmpty(view5.getOpenId())) {
            args.put("authAppRandomNum", view5.getOpenId());
        }
        args.put("phone", phone);
        args.put("areaCode", areaCode);
        args.put("randomNum", refer);

        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/smsLogin/sendMessage", args, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "getVerifyCodeAgain onFailure: ", e);
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<VerificationCode> response) {
                CommonUtils.logByMode(TAG, "getVerifyCodeAgain onResponse");
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }
                int code = response.getCode();
                if (view5 != null) {
                    view5.onTimerState(code);
                }

                switch (code) {
                    // Saving the new randomNum here matters because requestLogin reads this field
                    // while isResending is true.
                    case 0:
                        closeCaptcha();
                        if (response.mData != null) {
                            randomNum = response.mData.getRandomNum();
                        }
                        if (view5 != null) {
                            view5.showResultCode(0, response.getMsg());
                        }
                        SmsBroadcastHelper.sendReceivedSmsBroadcast(phone);
                        break;
                    default:
                        if (view5 != null) {
                            view5.showResultCode(0, response.getMsg());
                        }
                        break;
                }

                // Reports with its own new-page get-code event, not through reportGetCodeClick.
                // The reason is "null" on success and the code otherwise.
                if (view5 != null) {
                    boolean isSuc = code == 0;
                    String errorCode = code == 0 ? null : String.valueOf(code);
                    HashMap<String, String> reportParams = copyBaseParams();
                    reportParams.put("issuc", isSuc ? "1" : "2");
                    if (!TextUtils.isEmpty(errorCode)) {
                        reportParams.put("reason", errorCode);
                    } else {
                        reportParams.put("reason", "null");
                    }
                    com.evmerel.account.base.data.CommonUtils.putToMap("login_type", loginType11, reportParams);

                    reporter.reportTraceEvent(true, ReportConstants.MSG_VERIFY_LOGIN_NEW_GET_CODE_CLICK, reportParams);
                }
            }
        }, false);
    }

    /**
     * Submits the typed SMS code. It picks the random number and bizCode, lets the view and
     * cooling-off logic extend the map, and saves popup state before posting. The response goes to
     * handleLoginResult with a copy of the sent map.
     */
    @Override
    public final void requestLogin(String phone, String areaCode, String code, String randomNum, boolean isAuthLogin) {
        if (view5 == null) {
            CommonUtils.logByMode(TAG, "mView is null !!! ");
            return;
        }
        // Setting the inherited loginType to 0 makes reportLoginResult take the SMS-login-button
        // branch.
        loginType = 0;
        HashMap<String, String> args = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("phone", phone);
        // Example: given "abc" while not resending, "abc" is sent. After resendVerifyCode, or with
        // an empty argument, the stored field is sent instead.
        if (!TextUtils.isEmpty(randomNum) && !isResending) {
            args.put("randomNum", randomNum);
        } else {
            args.put("randomNum", this.randomNum);
        }
        // In setup wizard or with talkback on, bizCode is BC0060. Otherwise auth login uses BC0126
        // for mode 18 and BC0074 for any other mode, and plain login uses BC0061.
        if (!FunctionUtils.isInSetupWizard(view5.getNickname()) && !FunctionUtils.sMIsTalkbackEnable) {
            if (isAuthLogin) {
                if (view5.getLoginMode() == 18) {
                    args.put("bizCode", "BC0126");
                } else {
                    args.put("bizCode", "BC0074");
                }
            } else {
                args.put("bizCode", "BC0061");
            }
        } else {
            args.put("bizCode", "BC0060");
        }
        args.put("supportReplay", "1");
        args.put("code", code);
        args.put("areaCode", areaCode);
        if (view5 != null && !TextUtils.isEmpty(view5.getOpenId())) {
            args.put("authAppRandomNum", view5.getOpenId());
        }
        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }
        // Cooling-off params are added after buildRequest, so they are part of both the sent map
        // and the popupLogin check below.
        addCoolingOffParams(args);
        // isPopupLogin, phone and areaCode are saved for handleLoginResult. Its 11102 branch reads
        // them to send the follow-up request. isPopupLogin is read from the map after
        // addCoolingOffParams and buildRequest, so it reflects whatever those calls put under
        // "popupLogin".
        isPopupLogin = "1".equals(args.get("popupLogin"));
        this.phone = phone;
        this.areaCode = areaCode;
        // The copy is taken before submitting, so handleLoginResult can forward the same keys that
        // were sent to onLoginRequest in the 15211 branch.
        final HashMap<String, String> requestArgs = new HashMap<>(args);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/smsLogin/p2", args, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "login onFailure : ", e);
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                CommonUtils.logByMode(TAG, "login onResponse response 1111");
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }
                handleLoginResult(response, requestArgs);
            }
        }, false);
        // The flag is cleared as soon as the request is queued, not when it answers. A later login
        // then uses its own randomNum argument again.
        isResending = false;
    }

    /**
     * Handles a one-key verification result. The bundle must be non-null, since its getters are
     * called directly. It saves the method id, SIM slot, degrade flag, bundle and account phone
     * for later steps, then routes through dispatchLoginResult.
     */
    @Override
    public final void onVerifyResult(String resultCode, String msg, AccountInfoEx response, Bundle bundle) {
        loginType = 0;

        accountInfo = response;
        // Defaults when a key is absent: method 1, SIM slot 0 (the getInt default), degrade "0"
        // and account phone "".
        currentMethodId = bundle.getInt("currentMethodId", 1);
        simId = bundle.getInt("simId");
        loginDegrade = bundle.getString("login_degrade", "0");
        loginBundle = bundle;

        accountPhone = bundle.getString("accountPhone", "");

        dispatchLoginResult(response, resultCode, msg, accountPhone);
    }

    /**
     * Maps the string code to a small type, then acts on the type. Codes 10117, -10001 and -10002
     * map to 8, 6 and 7, which have no case of their own, so they take the default path like any
     * unknown code (-1).
     */
    public final void dispatchLoginResult(AccountInfoEx result, String resultCode, String msg, String phone) {
        int type;
        switch (resultCode) {
            case "0":
                type = 0;
                break;
            case "10117":
                type = 8;
                break;
            case "10120":
                type = 1;
                break;
            case "15044":
                type = 2;
                break;
            case "10152":
                type = 3;
                break;
            case "10153":
                type = 4;
                break;
            case "15211":
                type = 5;
                break;
            case "-10001":
                type = 6;
                break;
            case "-10002":
                type = 7;
                break;
            default:
                type = -1;
        }
        switch (type) {
            // Success records a get-code success with an empty reason, which the report turns into
            // "null", then hands the account on through onAccountInfo.
            case 0:
                if (view5 != null) {
                    view5.showResultCode(0, msg);
                }

                reportGetCodeClick("", phone, true);
                onAccountInfo(result);
                break;
            case 1:
                if (view5 != null) {
                    view5.showTip(msg);
                }
                reportGetCodeClick("", phone, true);
                reportLoginResult(resultCode, false);
                if (view5 != null) {
                    // Each handled failure resets the countdown to 0 so the user can request a
                    // code again.
                    view5.onCountdownTick(0L);
                }
                break;
            // The intercept type follows the method: 1 gives 7, 3 gives 8. Any other method opens
            // no dialog but still reports and resets the countdown. The dialog source here is
            // 1001.
            case 2: {
                String randomNum = accountInfo.getRandomNum();
                String number = accountInfo.getPhoneNumEncrypt();
                String pnum = accountInfo.getPhoneNum();
                String acode = accountInfo.getAreaCode();
                int interceptType;
                if (currentMethodId == 1) {
                    interceptType = 7;
                } else if (currentMethodId == 3) {
                    interceptType = 8;
                } else {
                    interceptType = 0;
                }
                if (0 != interceptType && view5 != null) {
                    DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
                            view5.getActivity(), randomNum,
                            interceptType,
                            number, pnum, acode,
                            1001, null);
                }
                reportGetCodeClick("", phone, true);
                reportLoginResult(resultCode, false);
                if (view5 != null) {
                    view5.onCountdownTick(0L);
                }
                break;
            }
            // These codes carry the same fields as in handleLoginResult. The string code is parsed
            // back to an int for onSdkResult, which is safe here because only "10152" and "10153"
            // reach this case.
            case 3:
            case 4: {
                String randomNum = accountInfo.getRandomNum();
                String name = accountInfo.getNickname();
                String openid = accountInfo.getOpenid();
                String realName = accountInfo.getRealName();
                String registerDate = accountInfo.getRegisterDate();
                String avatar = accountInfo.getAvatar();
                reportGetCodeClick("", phone, true);
                String valueLevel = accountInfo.getValueLevel();
                accountInfo.getPhoneNum();
                reportDeviceLevel(resultCode, valueLevel);
                reportLoginResult(resultCode, false);
                if (view5 != null) {
                    view5.onSdkResult(Integer.parseInt(resultCode), randomNum, openid,
                            accountInfo.isAssistVerify(), name, realName,
                            registerDate, avatar, accountInfo.getPhoneNumEncrypt());
                    view5.onCountdownTick(0L);
                }
                break;
            }
            // The request params come from the bundle's "passParams" and stay an empty map when no
            // bundle was saved. tranceType is "mno" for method 3 and "iccId" otherwise.
            case 5: {
                String randomNum = accountInfo.getRandomNum();
                HashMap<String, String> params = new HashMap<>();
                Bundle bundle = loginBundle;
                if (bundle != null) {
                    params = OneKeyHelper.bundleToMap(bundle.getBundle("passParams"));
                }
                String tranceType;
                if (currentMethodId == 1) {
                    tranceType = "iccId";
                } else if (currentMethodId == 3) {
                    tranceType = "mno";
                } else {
                    tranceType = "iccId";
                }
                reportGetCodeClick("", phone, true);
                reportLoginResult(resultCode, false);
                if (view5 != null) {
                    view5.onLoginRequest(randomNum, tranceType, params);
                    view5.onCountdownTick(0L);
                }
                break;
            }
            // Failure: the view is told first, then some codes move to another method. Example:
            // "-10008" sets method 1 and degrade "1". "-10009" sets 3 and "2". "-10004" sets 2 and
            // leaves loginDegrade unchanged.
            default:
                if (view5 != null) {
                    view5.onOneKeyLoginFail();
                }
                if ("-10004".equals(resultCode)) {
                    currentMethodId = 2;
                } else if ("-10008".equals(resultCode)) {
                    currentMethodId = 1;
                } else if ("-10009".equals(resultCode)) {
                    currentMethodId = 3;
                }
                if (currentMethodId == 1) {
                    loginDegrade = "1";
                } else if (currentMethodId == 3) {
                    loginDegrade = "2";
                }
                reportLoginResult(resultCode, false);
                break;
        }
    }

    /**
     * Unbinds the phone from its registration using the random number. The phone is sent under the
     * key account, with regionCode "CN". A 0 code logs in with the returned data, and the message
     * is shown for every code.
     */
    @Override
    public final void requestUnbindAccount(String phone, String randomNum, String areaCode) {
        if (view5 != null) {
            view5.setAvatarUrl("");
        }
        HashMap<String, String> args = com.evmerel.account.base.data.CommonUtils.newHashMap("randomNum", randomNum, "account", phone);
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        args.put("regionCode", "CN");
        args.put("areaCode", areaCode);
        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/register/regUnbind", args, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }
                if (view5 != null) {
                    int code = response.getCode();
                    String msg = response.getMsg();
                    if (code == 0) {
                        AccountInfoEx info = response.mData;
                        view5.handleLoginSuccess(info);
                    }
                    view5.showResultCode(0, msg);
                }
            }
        }, false);
    }

    /**
     * Verifies a merge code using the stored randomNum; refer is only passed back to the view.
     * Every response overwrites accountInfo. Failures are reported with the OAuth bind-commit
     * event.
     */
    public final void verifyMergeCode(final String phone, String areaCode, String code, final String refer, final String origin) {
        HashMap<String, String> args = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("phoneNum", phone);
        args.put("randomNum", randomNum);
        args.put("code", code);
        args.put("areaCode", areaCode);
        args.put("origin", origin);
        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/tempAccount/merge/verifyCode", args, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "login onFailure : ", e);
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }
                accountInfo = response.mData;
                int resultCode = response.getCode();
                String msg = response.getMsg();
                switch (resultCode) {
                    case 0:
                        // Success needs both a view and returned data. With no data, nothing is
                        // shown and nothing is reported.
                        if (view5 != null && accountInfo != null) {
                            view5.showResultCode(0, response.getMsg());
                            view5.handleLoginSuccess(accountInfo);
                        }
                        break;
                    case 10100:
                    case 10112:
                    case 10124:
                    case 14119:
                        if (view5 != null) {
                            view5.showPhoneErrorMessage(msg);
                        }
                        reportOAuthBindCommit(String.valueOf(resultCode), false);
                        break;
                    case 10120:
                        if (view5 != null) {
                            view5.showTip(msg);
                        }
                        reportOAuthBindCommit(String.valueOf(resultCode), false);
                        break;
                    case 10202:
                    case 14120:
                        if (view5 != null) {
                            view5.setNickname(msg);
                        }
                        reportOAuthBindCommit(String.valueOf(resultCode), false);
                        break;
                    // 14126 saves the new randomNum, so the next verify or send uses it, and
                    // passes phone, refer and origin on to onMergeVerifyRequired.
                    case 14126:
                        reportOAuthBindCommit(String.valueOf(resultCode), false);
                        if (view5 != null && accountInfo != null) {
                            randomNum = accountInfo.getRandomNum();
                            view5.onMergeVerifyRequired(accountInfo, phone, refer, origin);
                        }
                        break;
                    case 10123:
                        if (view5 != null) {
                            view5.showOperatorErrorMessage(msg);
                        }
                        reportOAuthBindCommit(String.valueOf(resultCode), false);
                        break;
                    default:
                        if (view5 != null) {
                            reportOAuthBindCommit(String.valueOf(resultCode), false);
                            view5.showResultCode(0, msg);
                        }
                        break;
                }
            }
        }, false);
    }

    /**
     * Sends a merge code. The stored randomNum wins over the argument when it is non-empty: with a
     * field of "r1" and an argument of "r2", "r1" is sent.
     */
    public final void sendMergeCode(final String phone, String areaCode, String randomNum, String refer, String origin, String constID) {
        HashMap<String, String> args = com.evmerel.account.base.data.CommonUtils.newHashMap("constID", constID, "ticket", refer);
        args.put("sliderVersionType", "2");
        if (!TextUtils.isEmpty(this.randomNum)) {
            args.put("randomNum", this.randomNum);
        } else {
            args.put("randomNum", randomNum);
        }
        args.put("phoneNum", phone);
        args.put("areaCode", areaCode);
        args.put("origin", origin);
        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/tempAccount/merge/sendCode", args, new CallBack<DataRsp<VerificationCode>>() {

            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "getVerifyCode581 onFailure : ", e);
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<VerificationCode> response) {
                // A detached view ends this callback before anything else, including the report.
                if (view5 == null) {
                    return;
                }
                view5.showDialog();
                if (response == null) {
                    return;
                }
                int code = response.getCode();
                view5.onTimerState(code);
                switch (code) {
                    case 0:
                        if (response.mData != null) {
                            LoginMsgVerifyPresenter.this.randomNum = response.mData.getRandomNum();
                        }
                        view5.showResultCode(0, response.getMsg());
                        SmsBroadcastHelper.sendReceivedSmsBroadcast(phone);
                        break;
                    case 10123:
                        view5.showOperatorErrorMessage(response.getMsg());
                        break;
                    case 10117:
                        view5.setNickname(response.getMsg());
                        break;
                    // This branch has its own try, so a bad picUrl is logged and the get-code
                    // report below is still sent.
                    case 10110:
                        //调起验证码
                        if (response.mData != null) {
                            LoginMsgVerifyPresenter.this.randomNum = response.mData.getRandomNum();
                            String picUrl = response.mData.getPicUrl();
                            if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("picUrl=", picUrl, TAG, picUrl)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(picUrl);
                                    String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", jsonObject);
                                    String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", jsonObject);
                                    CommonUtils.logByMode(TAG, "sdkUrl=" + sdkUrl);
                                    CommonUtils.logByMode(TAG, "sdkParams=" + sdkParams);
                                    view5.showCaptchaPopup(sdkUrl, sdkParams);
                                } catch (Exception e) {
                                    VLog.e(TAG, "", e);
                                }
                            }
                        }
                        break;
                    default:
                        view5.showResultCode(0, response.getMsg());
                        break;
                }

                if (view5 != null) {
                    // Only code 0 counts as success here; 10209 is reported as a failure with its
                    // code as the reason.
                    boolean isSuc = code == 0;
                    String errorCode = code == 0 ? null : String.valueOf(code);
                    reportGetCodeClick(errorCode, phone, isSuc);
                }
            }
        }, false);
    }

    /**
     * Only successful results are handled. "iccId" and "mno" results go through
     * dispatchLoginResult with the saved account phone. Any other tranceType goes to
     * handleLoginResult with null args.
     */
    @Override
    public final void onLoginResult(boolean isSuccess, DataRsp<AccountInfoEx> response, String tranceType) {
        if (isSuccess) {
            if ("iccId".equals(tranceType) || "mno".equals(tranceType)) {
                if (response == null) {
                    VLog.e(TAG, "responseBean is null, cancel handleResetLogoutResult");
                    return;
                }
                AccountInfoEx responseBean = response.mData;
                accountInfo = responseBean;
                int code = response.getCode();
                String msg = response.getMsg();
                VLog.i(TAG, "login stat = " + code + ", msg = " + msg);
                dispatchLoginResult(responseBean, String.valueOf(code), msg, accountPhone);
            } else {
                handleLoginResult(response, null);
            }
        }
    }

    /**
     * Logs in with an existing verification code and random number. A non-empty auth random number
     * selects BC0126 for mode 18 or BC0115 otherwise. Without one, BC0095 is used.
     */
    public final void requestFastLogin(final String phone, final String areaCode, String verityCode, String randomNum, String mAuthAppRandomNum) {
        if (view5 == null) {
            return;
        }

        view5.setAvatarUrl("");
        HashMap<String, String> args = new HashMap<>();
        args.put("account", phone);
        args.put("areaCode", areaCode);
        args.put("code", verityCode);
        args.put("randomNum", randomNum);
        args.put("msminv", "23041600");
        if (!TextUtils.isEmpty(mAuthAppRandomNum)) {
            args.put("authAppRandomNum", mAuthAppRandomNum);
            if (view5.getLoginMode() == 18) {
                args.put("bizCode", "BC0126");
            } else {
                args.put("bizCode", "BC0115");
            }
        } else {
            args.put("bizCode", "BC0095");
        }
        // buildRequest runs last, so the map it returns is exactly what gets posted.
        args = (HashMap<String, String>) view5.buildRequest(args);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrlg/v5/fastLogin", args, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (view5 != null) {
                    view5.showDialog();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }

                int code = response.getCode();
                String msg = response.getMsg();
                AccountInfoEx info = response.mData;
                accountInfo = info;
                switch (code) {
                    case 0:
                        if (view5 != null) {
                            view5.showResultCode(0, msg);
                            if (accountInfo != null) {
                                view5.handleLoginSuccess(accountInfo);
                            }
                        }
                        break;
                    // 10232 and 10231 act only when data is present. 10232 passes the data to
                    // onAuthError, and 10231 passes the new random number and open id to
                    // onSmsSent.
                    case 10232:
                        if (info != null && view5 != null) {
                            view5.onAuthError(code, info, msg);
                        }
                        break;
                    case 10231: {
                        if (info != null && view5 != null) {
                            view5.onSmsSent(info.getRandomNum(), accountInfo.getOpenid());
                        }
                        break;
                    }
                    default:
                        if (view5 != null) {
                            view5.showResultCode(0, msg);
                        }
                        break;
                }
            }
        }, false);
    }

    /**
     * Unlike requestUnbindAccount, this skips buildRequest and fixes areaCode at "86".
     * putParamIfNotEmpty leaves out an empty account or randomNum.
     */
    public final void requestRegUnbind(String randomNum, String account) {
        if (view5 != null) {
            view5.setAvatarUrl("");
        }
        HashMap<String, String> args = new HashMap<>();
        UrlHelpers.putParamIfNotEmpty("bizCode", "BC0096", args);
        UrlHelpers.putParamIfNotEmpty("account", account, args);
        UrlHelpers.putParamIfNotEmpty("regionCode", "CN", args);
        UrlHelpers.putParamIfNotEmpty("areaCode", "86", args);
        UrlHelpers.putParamIfNotEmpty("randomNum", randomNum, args);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/register/regUnbind", args, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (view5 != null) {
                    view5.showDialog();
                    view5.dismissLoading();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }
                int code = response.getCode();
                String msg = response.getMsg();
                AccountInfoEx accountInfo = response.mData;

                switch (code) {
                    // Success hands the data to onAccountInfo without showing a message. Any other
                    // code shows its message.
                    case 0: {
                        onAccountInfo(accountInfo);
                        break;
                    }
                    default:
                        if (view5 != null) {
                            view5.showResultCode(0, msg);
                        }
                        break;
                }
            }
        }, false);
    }

    @Override
    public final void onCodeReceived(String code) {
        if (view5 != null) {
            view5.setVerifyCode(code);
        }
        if (captchaHelper != null) {
            captchaHelper.unregister();
            captchaHelper = null;
        }
    }

    @Override
    public final void closeCaptcha() {
        if (view5 != null && !(view5.getActivity() instanceof LoginMsgCommonActivity)
                && !(view5.getActivity() instanceof LoginMsgSetupActivity)
                && view5.getActivity() instanceof PermissionCheckActivity) {
            initCaptchaHelper();
            captchaHelper.register((PermissionCheckActivity) view5.getActivity());
        }
    }

    // Report-related implementations
    @Override
    public final void reportPageIn() {
        if (view5 != null) {
            HashMap<String, String> args = copyBaseParams();
            // Sends a vcode event with the view's getNickname value as the second argument, the
            // same value the setup-wizard checks use.
            reporter.reportVCodeEvent(ReportVCodeConstants.MSG_LOGIN_PAGE_IN,
                    view5.getNickname(), args);
        }
    }

    @Override
    public final void reportNewPageIn() {
        HashMap<String, String> args = copyBaseParams();
        com.evmerel.account.base.data.CommonUtils.putToMap("login_type", loginType11, args);
        reporter.reportTraceEvent(true, ReportConstants.MSG_VERIFY_LOGIN_NEW_PAGE_IN, args);
    }

    @Override
    public final void reportSmsPageIn(boolean hasSim) {
        // Later calls are ignored once the event has been sent.
        if (pageInReported) {
            return;
        }
        HashMap<String, String> args = copyBaseParams();
        args.put("login_type", loginType11);
        // getnum is "1" when hasSim is true and "2" otherwise. Mobile data enabled is also encoded
        // as "1" or "2".
        args.put("getnum", hasSim ? "1" : "2");
        args.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
        args.put("simCount",
                String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
        boolean netOpened = SimInfoHelper.getInstance().isMobileDataEnabled();
        com.evmerel.account.base.data.CommonUtils.putToMap("mobile_data_enable",
                netOpened ? "1" : "2", args);
        reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_PAGE_IN,
                args);
        pageInReported = true;
    }

    @Override
    public final void reportAutoCodeClick() {
        HashMap<String, String> params = copyBaseParams();
        ReportSingleton.getInstance();
        // Sent as an immediate event stamped with the current time in milliseconds.
        reporter.reportImmediateEvent(ReportConstants.LOGIN_MSG_AUTO_CODE,
                String.valueOf(System.currentTimeMillis()), "0", params, true);
    }

    @Override
    public final void reportHistoryAccountClick() {
        HashMap<String, String> params = copyBaseParams();
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_MSG_CLICK, params);
    }

    @Override
    public final void reportHistoryItemClick() {
        HashMap<String, String> params = copyBaseParams();
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_MSG_ITEM_CLICK, params);
    }

    @Override
    public final void reportHistoryItemDelete() {
        HashMap<String, String> params = copyBaseParams();
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.HISTORY_ACCOUNT_MSG_ITEM_DELETE, params);
    }

    @Override
    public final void reportLoginResult(String errorMsg, boolean success) {
        HashMap<String, String> params = copyBaseParams();
        params.put("issuc", success ? "1" : "2");
        params.put("simCount",
                String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
        boolean enable = SimInfoHelper.getInstance().isMobileDataEnabled();
        params.put("mobile_data_enable", enable ? "1" : "2");
        String phone = BBKAccountManager.getInstance().getUserData("phonenum");
        putSimFitParams(phone, params);
        if (!TextUtils.isEmpty(errorMsg)) {
            params.put("reason", errorMsg);
        } else {
            params.put("reason", "null");
        }

        // loginType 0, set by requestLogin and onVerifyResult, sends the SMS-login event with the
        // method id as "type". Otherwise authMode "1" selects the auth event with login_from, and
        // mode 18 also adds sceneType "7" and isOAuthLogin "2".
        if (loginType == 0) {
            params.put("login_type", loginType11);
            params.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
            params.put("login_degrade", TextUtils.isEmpty(loginDegrade) ? "0" : loginDegrade);
            androidx.fragment.app.BuilderParamLogHelpers.putString(currentMethodId, "type", params);
            reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_CLICK_LOGIN_BTN,
                    params);
        } else {
            if ("1".equals(authMode)) {
                params.put("login_from", String.valueOf(loginType));
                if (loginType == 18) {
                    params.put("sceneType", "7");
                    params.put("isOAuthLogin", "2");
                }
                ReportSingleton.getInstance();
                reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_MGS_AUTH_CLICK, params);
            } else {
                ReportSingleton.getInstance();
                reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_LOGIN_MGS_CODE_AUTH_CLICK, params);
            }
        }

        // The second event is skipped in setup wizard unless success is true. Every call in this
        // presenter passes false, so in setup wizard only the first event goes out.
        HashMap<String, String> acc = copyBaseParams();
        acc.put("issuc", success ? "1" : "2");
        if (!TextUtils.isEmpty(errorMsg)) {
            acc.put("reason", errorMsg);
        } else {
            acc.put("reason", "null");
        }
        if (view5 != null) {
            String nickname = view5.getNickname();
            boolean isRegCheck = FunctionUtils.isInSetupWizard(nickname);
            if (!isRegCheck || success) {
                reporter.reportVCodeEvent(ReportVCodeConstants.SMS_LOGIN_RESULT,
                        nickname, acc);
            }
        }
    }

    @Override
    public final void reportOneKeyLoginClick() {
        HashMap<String, String> params = copyBaseParams();
        reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_SMS_ONEKEY_LOGIN_CLICK, params);
    }

    @Override
    public final void reportSmsLoginClick() {
        if (view5 != null) {
            HashMap<String, String> params = copyBaseParams();
            reporter.reportVCodeEvent(ReportVCodeConstants.SMS_LOGIN_CLICK,
                    view5.getNickname(), params);
        }
    }

    @Override
    public final void reportPwdLoginClick() {
        // Uses the same event as reportPwdLoginSimClick below but adds page_type "1".
        HashMap<String, String> params = copyBaseParams();
        params.put("login_type", loginType11);
        params.put("page_type", "1");
        com.evmerel.account.base.data.CommonUtils.putToMap("simCount",
                String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()), params);
        reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_PWD_LOGIN_CLICK, params);
    }

    public final void reportPwdLoginSimClick() {
        HashMap<String, String> params = copyBaseParams();
        params.put("login_type", loginType11);
        params.put("simCount",
                String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_PWD_LOGIN_CLICK, params);
    }

    @Override
    public final void reportNewDeviceDialogShow() {
        HashMap<String, String> params = copyBaseParams();
        // Login mode 18 tags the dialog event with sceneType "7" and isOAuthLogin "2"; other modes
        // send only the base params.
        if (view5 != null && 18 == view5.getLoginMode()) {
            params.put("sceneType", "7");
            params.put("isOAuthLogin", "2");
        }
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW, params);
    }

    @Override
    public final void reportNewDeviceDialogClick() {
        HashMap<String, String> params = copyBaseParams();
        if (view5 != null && 18 == view5.getLoginMode()) {
            params.put("sceneType", "7");
            params.put("isOAuthLogin", "2");
        }
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK, params);
    }

    @Override
    public final void reportPrivacyShow() {
        if (view5 != null) {
            // Adds trigger_login_way to a fresh getCommonParams() result instead of a copy of
            // baseParams.
            HashMap<String, String> params = view5.getCommonParams();
            params.put("trigger_login_way", "3");
            reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_PRIVACY_SHOW, params);
        }
    }

    @Override
    public final void reportPrivacyPosClick() {
        if (view5 != null) {
            HashMap<String, String> params = view5.getCommonParams();
            params.put("trigger_login_way", "3");
            reporter.reportTraceEvent(true, ReportConstants.POPUP_LOGIN_PRIVACY_POS_CLICK, params);
        }
    }

    public final void reportGetCodeClick(String errorCode, String phone, boolean success) {
        // phone is used only to compute the mobile_data_fit and login_sim_in_phone keys in
        // putSimFitParams.
        HashMap<String, String> params = copyBaseParams();
        params.put("issuc", success ? "1" : "2");
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("reason", errorCode);
        } else {
            params.put("reason", "null");
        }
        params.put("login_type", loginType11);
        params.put("user_from2", TextUtils.isEmpty(userFrom) ? "0" : userFrom);
        params.put("simCount",
                String.valueOf(SimInfoHelper.getInstance().getInsertedSimCount()));
        boolean enable = SimInfoHelper.getInstance().isMobileDataEnabled();
        params.put("mobile_data_enable", enable ? "1" : "2");
        putSimFitParams(phone, params);
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_CLICK_GET_CODE, params);
    }

    public final void reportDeviceLevel(String errorCode, String level) {
        HashMap<String, String> params = copyBaseParams();
        // code and valueLevel are sent as given, even when null.
        params.put("code", errorCode);
        params.put("valueLevel", level);
        ReportSingleton.getInstance();
        //立即上报
        reporter.reportImmediateEvent(ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL,
                String.valueOf(System.currentTimeMillis()), "0", params, true);
    }

    public final void reportOAuthBindCommit(String code, boolean isSuc) {
        if (view5 != null) {
            // Reports only while a view is attached, using its current common params rather than
            // baseParams.
            HashMap<String, String> params = view5.getCommonParams();
            params.put("issuc", isSuc ? "1" : "2");
            if (!TextUtils.isEmpty(code)) {
                params.put("reason", code);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.OAUTH_BIND_PHONE_COMMIT_CLICK, params);
        }
    }


    @Override
    public final void onProgress(long progress, long max) {
        // Forwards only the progress value as a countdown tick; max is not used.
        if (view5 != null) {
            view5.onCountdownTick(progress);
        }
    }

    @Override
    public final void startCaptchaVerify(PermissionsHelper.ResultCallback callback) {
        // Registers the observer together with a permission request whose outcome goes to
        // callback. It does nothing unless the activity is a PermissionCheckActivity.
        if (view5 != null && view5.getActivity() instanceof PermissionCheckActivity) {
            initCaptchaHelper();
            captchaHelper.registerWithPermission(
                    (PermissionCheckActivity) view5.getActivity(), callback);
        }
    }

    @Override
    public final void markFromNewMsgLogin() {
        fromNewMsgLogin = true;
    }

    @Override
    public final void onAccountInfo(AccountInfoEx result) {
        if (view5 != null) {
            view5.handleLoginSuccess(result);
        }
    }

    /**
     * Exposed for Activities that need to inject the view after construction.
     */
    public final void attachView(AccountSwitchView view) {
        CommonUtils.logByMode(TAG, "on attachView");
        view5 = view;
    }

    @Override
    public final void initView(AccountView mView) {
        // view5 is cleared after the base call, so pending callbacks stop touching the old view.
        super.initView(mView);
        view5 = null;
    }

    @Override
    public final void initViewIfPresent(AccountView mView) {
        // Also unregisters and drops the SMS observer so it no longer delivers codes.
        super.initViewIfPresent(mView);
        view5 = null;
        if (captchaHelper != null) {
            captchaHelper.unregister();
            captchaHelper = null;
        }
    }

    /**
     * Fast login keyed by the SIM's ICCID. bizCode is set only for methods 1 and 3. The SIM slot
     * comes from the last onVerifyResult.
     */
    public final void fastLoginWithIccid(String randomNum, String account) {
        HashMap<String, String> requestMap = new HashMap<>();
        if (view5 != null) {
            view5.setAvatarUrl("");
            requestMap = (HashMap<String, String>) view5.buildRequest(requestMap);
        }
        // These keys are put after buildRequest, so they override any values it returned for the
        // same keys.
        requestMap.put("account", account);
        requestMap.put("areaCode", "86");
        requestMap.put("randomNum", randomNum);
        requestMap.put("msminv", "23041600");
        if (currentMethodId == 1) {
            requestMap.put("bizCode", "BC0100");
        } else if (currentMethodId == 3) {
            requestMap.put("bizCode", "BC0105");
        }
        // simId is -1 until onVerifyResult has run.
        String iccid = SimInfoHelper.getInstance().getIccId(simId);
        requestMap.put("iccid", iccid);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrlg/v5/fastLogin", requestMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (view5 != null) {
                    view5.showDialog();
                }
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(okhttp3.Response httpResult, String rawResultText, DataRsp<AccountInfoEx> response) {
                if (view5 != null) {
                    view5.showDialog();
                }
                if (response == null) {
                    return;
                }

                int code = response.getCode();
                String msg = response.getMsg();
                AccountInfoEx info = response.mData;

                switch (code) {
                    case 0:
                        // Success forwards the returned data to onAccountInfo; any other code only
                        // shows its message.
                        onAccountInfo(info);
                        break;
                    default:
                        if (view5 != null) {
                            view5.showResultCode(0, msg);
                        }
                        break;
                }
            }
        }, false);
    }

    public final void fetchCompleteInfoConfig() {
        // Builds the request map through the logging helper, lets the view extend it, then hands
        // the config result to the view's handleSmsResult.
        HashMap<String, String> args = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams(TAG, "-------getCompleteInfoConfig()-----");
        if (view5 != null) {
            args = (HashMap<String, String>) view5.buildRequest(args);
        }
        CompleteInfoHelper completeInfoHelper = new CompleteInfoHelper(
                (code, errorCode, nickLen, isDmp) -> {
                    if (view5 != null) {
                        view5.handleSmsResult(code, errorCode, nickLen, isDmp);
                    }
                });
        completeInfoHelper.getCompleteInfoConfig2(args);
    }

    public final void initCaptchaHelper() {
        // Does nothing when an observer already exists or no activity is attached. A
        // LoginMsgVerifyBaseActivity gets SmsObserver, and any other activity gets SmsObserverNew,
        // which is held through the same field type.
        if (captchaHelper == null) {
            if (view5 != null && view5.getActivity() != null) {
                if (view5.getActivity() instanceof LoginMsgVerifyBaseActivity) {
                    captchaHelper = new SmsObserver(this, new VerifyHelper());
                } else {
                    captchaHelper = new SmsObserverNew(this, new VerifyHelper());
                }
            }
        }
    }

    public final HashMap<String, String> copyBaseParams() {
        // Each event adds its own keys to this copy, so baseParams stays as it was captured.
        return new HashMap<>(baseParams);
    }

    public final Map<String, String> getSimIccIds() {
        // Keys "0" and "1" hold the ICCIDs of SIM slots 0 and 1.
        HashMap<String, String> iccIds = new HashMap<>();
        iccIds.put(String.valueOf(0), SimInfoHelper.getInstance().getIccId(0));
        iccIds.put(String.valueOf(1), SimInfoHelper.getInstance().getIccId(1));
        return iccIds;
    }

    /**
     * Adds two SIM-match flags to params after stripping area codes. "0" means the comparison
     * could not be made, "1" means a match and "2" means no match.
     */
    public static void putSimFitParams(String accountNum, HashMap<String, String> params) {
        String accountNumber = FunctionUtils.removeAreaCode(accountNum);
        int dataSim = SimInfoHelper.getInstance().getDataSimSlot();
        String dataSimNum = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(dataSim, false));
        // mobile_data_fit compares the account number with the number of the data SIM.
        if (com.evmerel.account.base.utils.CommonUtils.isEmpty(accountNumber) || com.evmerel.account.base.utils.CommonUtils.isEmpty(dataSimNum)) {
            params.put("mobile_data_fit", "0");
        } else {
            params.put("mobile_data_fit", TextUtils.equals(accountNumber, dataSimNum) ? "1" : "2");
        }
        String sim0Num = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(0, false));
        String sim1Num = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getSimNumber(1, false));
        // login_sim_in_phone is "0" when both slot numbers are empty or the account number is
        // empty. It is "1" when the account number matches either slot.
        if ((TextUtils.isEmpty(sim0Num) && TextUtils.isEmpty(sim1Num)) || com.evmerel.account.base.utils.CommonUtils.isEmpty(accountNumber)) {
            params.put("login_sim_in_phone", "0");
        } else {
            if (TextUtils.equals(accountNumber, sim0Num) || TextUtils.equals(accountNumber, sim1Num)) {
                params.put("login_sim_in_phone", "1");
            } else {
                params.put("login_sim_in_phone", "2");
            }
        }
    }

}
