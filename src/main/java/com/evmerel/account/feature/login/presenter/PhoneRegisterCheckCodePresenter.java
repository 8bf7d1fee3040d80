/*
 * Drives the phone-registration code-check screen. It posts the account, region values and typed
 * code to the register endpoint, caches the parameters it sent, and routes the server's result
 * code to navigation, inline errors or a dialog on the held activity. getVerifyCode resends a copy
 * of that cache with a cooling-off flag and a random number, so it depends on doVerifyCode having
 * filled cachedParams first; otherwise it sends only its own keys plus what buildRequest adds.
 * sendVerifyCode asks for a fresh SMS code and, on success, registers the SMS observer, whose
 * onCodeReceived callback fills the input and then unregisters it. Outcomes are traced through the
 * two report methods, which do nothing once activity is null.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.mvp.LoginPresenterExtA;
import com.evmerel.account.feature.login.ui.PhoneRegisterCheckCodeActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterSetPasswordActivity;
import com.evmerel.account.feature.login.ui.RegisterFastLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import sms2.SmsCodeCallback;
import sms2.SmsObserverNew;
import app.switchui.CommonUtils;
import app.account.view.AccountView;

import java.util.HashMap;

/**
 * Implements SmsCodeCallback so that the observer registered in sendVerifyCode delivers auto-read
 * codes back here. All UI work goes through the public activity field, which is checked for null
 * before it is used.
 */
public final class PhoneRegisterCheckCodePresenter extends LoginPresenterExtA implements SmsCodeCallback {
    private static final String TAG = "PhoneRegisterCheckCodePresenter";
    private static final String TAG_LOG = "PhoneRegisterCheckCodeActivity";
    /**
     * getVerifyCode and doVerifyCode both post to this endpoint and share handleRegisterResult;
     * sendVerifyCode uses the other endpoint and has its own result handling.
     */
    private static final String REGISTER_URL = "https://account.example/usrprd/v5/register/v6p2";
    private static final String SEND_VERIFY_CODE_URL = "https://account.example/usrprd/v5/register/sendVerifyCode";

    /**
     * Assigned from outside and set to null by initViewIfPresent. Network callbacks run later, so
     * each one re-reads this field and checks it for null instead of keeping a local copy.
     */
    public PhoneRegisterCheckCodeActivity activity;
    public ReportHelper reportHelper;
    /**
     * Registered only after a successful send. It is unregistered when a code arrives or when
     * initViewIfPresent runs.
     */
    public SmsObserverNew smsObserver;

    // 缓存参数信息
    public HashMap cachedParams;

    /**
     * Static, taking the presenter explicitly so that both register callbacks can share it. A null
     * response returns before any report, so nothing is traced for it. Every other branch ends
     * with reportCheckCodeResult, using the numeric code as the reason except on 0. Code 11104 is
     * reported as a success even though it leads to other screens rather than the password step.
     */
    public static void handleRegisterResult(PhoneRegisterCheckCodePresenter presenter, DataRsp<AccountInfoEx> response) {
        if (response == null) {
            return;
        }
        int code = response.getCode();
        String msg = response.getMsg();
        switch (code) {
            case 0:
                if (presenter.activity != null && response.mData != null) {
                    PhoneRegisterCheckCodeActivity activity = presenter.activity;
                    // Forwards the server's random number and the activity's phone and region
                    // values to the password step; the last argument is always an empty string on
                    // this path.
                    PhoneRegisterSetPasswordActivity.launch(activity, response.mData.getRandomNum(), activity.accountPhoneNum, activity.regionCode, activity.regionPhoneCode, "");
                }
                presenter.reportCheckCodeResult(null, true);
                break;
            case 10100:
            case 10112:
            case 10124:
                if (presenter.activity != null) {
                    PhoneRegisterCheckCodeActivity activity = presenter.activity;
                    // Shows the server message inline and clears the code input, so the user has
                    // to type a new code before trying again.
                    activity.errorTips.setVisibility(View.VISIBLE);
                    activity.errorTips.setText(msg);
                    activity.verificationCodeInput.clearText();
                }
                presenter.reportCheckCodeResult(String.valueOf(code), false);
                break;
            case 10202:
                if (presenter.activity != null) {
                    presenter.activity.setNickname(msg);
                }
                presenter.reportCheckCodeResult(String.valueOf(code), false);
                break;
            case 11104:
                if (presenter.activity != null && response.mData != null) {
                    final String photoUrl = response.mData.getAvatar();// 头像
                    final String accountShowName = response.mData.getMaskAccount();// 账号别名
                    final String cachePhoneNum = response.mData.getRandomNum();
                    final String nickName = response.mData.getNickname();// 昵称
                    final String realName = response.mData.getRealName();// 实名
                    final String registerDate = response.mData.getRegisterDate();// 注册时间
                    final String unfamiliarDeviceLogin = response.mData.getUnfamiliarDevice();
                    // Every screen below needs both the masked account name and the random number.
                    // If either is empty, a generic message is shown and the method returns early,
                    // which also skips the report after this block.
                    if (TextUtils.isEmpty(accountShowName) || TextUtils.isEmpty(cachePhoneNum)) {
                        presenter.activity.showResultCode(0, msg);
                        return;
                    }
                    // Picks one of three screens. A replay account opens a screen started for
                    // result with request code 1. When isSupportNoLogin and the server's
                    // fast-login flag are both true, the fast-login screen opens. Otherwise the
                    // password-login screen opens.
                    if (response.mData.isReplayAccount()) {
                        PhoneRegisterCheckCodeActivity activity = presenter.activity;
                        if (activity != null) {
                            Intent intent = new Intent(activity, RegisterReplayAccountActivity.class);
                            intent.putExtra("accountName", activity.accountPhoneNum);
                            intent.putExtra("password", "");
                            intent.putExtra("regionPhoneCode", activity.regionPhoneCode);
                            intent.putExtra("regionCode", activity.regionCode);
                            intent.putExtra("randomNum", cachePhoneNum);
                            intent.putExtra("photoUrl", photoUrl);
                            intent.putExtra("accountShowName", accountShowName);
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("realName", realName);
                            intent.putExtra("registerDate", registerDate);
                            activity.startActivityForResult(intent, 1);
                        }
                    } else if (FunctionUtils.isSupportNoLogin((Context) presenter.activity)
                            && response.mData.isSupportFastLogin()) {//支持快捷登录方式
                        PhoneRegisterCheckCodeActivity activity = presenter.activity;
                        if (activity != null) {
                            // The code currently in the input is forwarded as verifyCode, together
                            // with registerType 1 and the unfamiliar-device value from the
                            // response.
                            final String verifyCode = activity.verificationCodeInput.getText();
                            Intent intent = new Intent(activity, RegisterFastLoginActivity.class);
                            intent.putExtra("registerType", 1);
                            intent.putExtra("accountName", activity.accountPhoneNum);
                            intent.putExtra("regionPhoneCode", activity.regionPhoneCode);
                            intent.putExtra("verifyCode", verifyCode);
                            intent.putExtra("randomNum", cachePhoneNum);
                            intent.putExtra("photoUrl", photoUrl);
                            intent.putExtra("accountShowName", accountShowName);
                            intent.putExtra("unfamiliarDevice", unfamiliarDeviceLogin);
                            activity.startActivity(intent);
                        }
                    } else {
                        PhoneRegisterCheckCodeActivity activity = presenter.activity;
                        if (activity != null) {
                            RegisterPwdLoginActivity.launch(activity, activity.accountPhoneNum, activity.regionPhoneCode, cachePhoneNum, photoUrl, accountShowName, unfamiliarDeviceLogin);
                        }
                    }
                }
                presenter.reportCheckCodeResult(String.valueOf(code), true);
                break;
            case 15211:
                if (presenter.activity != null) {
                    // With no data in the response, the account stored on the activity falls back
                    // to an empty string.
                    String userName = response.mData != null ? response.mData.getRandomNum() : "";
                    PhoneRegisterCheckCodeActivity activity = presenter.activity;
                    CommonUtils.logByMode(TAG_LOG, "showLogoutCoolingOffDialog");
                    activity.account = userName;
                    String title = activity.getResources().getString(R.string.logout_cooling_off_dialog_title);
                    String tips = activity.getResources().getString(R.string.logout_cooling_off_dialog_tips_register_v2);
                    String registerText = activity.getResources().getString(R.string.logout_cooling_off_dialog_register_account_v2);
                    String cancelText = activity.getResources().getString(R.string.logout_cooling_off_dialog_cancel_register);
                    // The activity is set as the dialog's callback, so the button choice is
                    // handled there and not in this presenter.
                    DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "logoutCoolingOffDialog",
                            title, tips, registerText, cancelText, true).callback = activity;
                    // The dialog-show event goes through the activity's own presenter field and
                    // that presenter's activity. It is reported only when that activity is
                    // non-null, using its common params.
                    PhoneRegisterCheckCodePresenter activityPresenter = activity.presenter;
                    PhoneRegisterCheckCodeActivity reportTarget = activityPresenter.activity;
                    if (reportTarget != null) {
                        ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_COOLING_OFF_DIALOG_SHOW, reportTarget.getCommonParams());
                    }
                }
                presenter.reportCheckCodeResult(String.valueOf(code), false);
                break;
            default:
                if (presenter.activity != null) {
                    // Unlisted codes show the server message through showResultCode with mode 0
                    // and are reported as failures.
                    presenter.activity.showResultCode(0, msg);
                }
                presenter.reportCheckCodeResult(String.valueOf(code), false);
                break;
        }
    }

    /**
     * Fills the code input only when the code is non-empty. The observer is then unregistered
     * whenever one is set, even for an empty code, so a registration yields at most one delivery
     * to this handler.
     */
    @Override
    public void onCodeReceived(String verifyCode) {
        if (activity != null) {
            CommonUtils.logByMode(TAG_LOG, "fillVerificationCode");
            if (!TextUtils.isEmpty(verifyCode)) {
                activity.verificationCodeInput.setText(verifyCode);
            }
        }
        if (smsObserver != null) {
            smsObserver.unregister();
        }
    }

    /**
     * After the base behaviour runs, this drops the activity reference and stops SMS listening.
     * From then on the callbacks and reports on this presenter touch no UI.
     */
    @Override
    public void initViewIfPresent(AccountView target) {
        super.initViewIfPresent(target);
        activity = null;
        if (smsObserver != null) {
            smsObserver.unregister();
        }
    }

    /**
     * Resubmits to the register endpoint from a copy of cachedParams, creating an empty cache
     * first if needed. For example, after doVerifyCode cached its request, a call with random
     * number r sends those keys plus handleCoolingOffType=1 and randomNum=r, each added only if
     * non-empty, and then applies buildRequest.
     */
    public void getVerifyCode(String randomNum) {
        CommonUtils.logByMode(TAG, "getVerifyCode");
        if (activity != null) {
            activity.setAccountName(null);
        }

        if (cachedParams == null) {
            cachedParams = new HashMap();
        }
        HashMap requestParams = new HashMap(cachedParams);
        UrlHelpers.putParamIfNotEmpty("handleCoolingOffType", "1", requestParams);
        UrlHelpers.putParamIfNotEmpty("randomNum", randomNum, requestParams);

        if (activity != null) {
            // buildRequest's return value replaces the map, so whatever it returns is what gets
            // sent.
            requestParams = (HashMap) activity.buildRequest(requestParams);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, REGISTER_URL, requestParams, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception ex) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                    reportCheckCodeResult("1", false);
                }
            }

            @Override
            public void onResponse(Response response, String responseText, DataRsp<AccountInfoEx> data) {
                if (activity != null) {
                    activity.showDialog();
                }
                // showDialog runs before routing even when the body is null; handleRegisterResult
                // then ignores a null body without reporting.
                handleRegisterResult(PhoneRegisterCheckCodePresenter.this, data);
            }
        }, false);
    }

    /**
     * Builds the first register request from the caller's four values, a fixed msminv value and
     * replayV6Info 1. Each caller value is added only when non-empty.
     */
    public void doVerifyCode(String accountPhoneNum, String code, String regionCode, String regionPhoneCode) {
        CommonUtils.logByMode(TAG, "doVerifyCode");
        HashMap requestParams = new HashMap();
        UrlHelpers.putParamIfNotEmpty("account", accountPhoneNum, requestParams);
        UrlHelpers.putParamIfNotEmpty("regionCode", code, requestParams);
        UrlHelpers.putParamIfNotEmpty("areaCode", regionCode, requestParams);
        UrlHelpers.putParamIfNotEmpty("code", regionPhoneCode, requestParams);
        requestParams.put("msminv", "23041600");
        UrlHelpers.putParamIfNotEmpty("replayV6Info", "1", requestParams);

        if (activity != null) {
            requestParams = (HashMap) activity.buildRequest(requestParams);
            Object system = requestParams.get("popupLogin");
            // handleCoolingOffType 0 is added only when the login package is not the fixed
            // setup-wizard name and buildRequest did not set popupLogin to "1". Without an
            // activity the flag is never added.
            if (!"com.vivo.setupwizard".equals(activity.loginPkgName) && !"1".equals(system)) {
                UrlHelpers.putParamIfNotEmpty("handleCoolingOffType", "0", requestParams);
            }
        }
        // The snapshot is taken after buildRequest and the cooling-off flag, so a later
        // getVerifyCode resends these same keys together with its own additions.
        cachedParams = new HashMap(requestParams);
        OkHttpManager.getInstance().submitAsync(Method.POST, REGISTER_URL, requestParams, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception ex) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                    reportCheckCodeResult("1", false);
                }
            }

            @Override
            public void onResponse(Response response, String responseText, DataRsp<AccountInfoEx> data) {
                if (activity != null) {
                    activity.showDialog();
                }
                handleRegisterResult(PhoneRegisterCheckCodePresenter.this, data);
            }
        }, false);
    }

    /**
     * Asks the send endpoint for a new SMS code. Code 0 starts SMS listening and the button
     * countdown, and code 10117 resets the countdown. With the activity present, any non-null
     * response then shows the server message.
     */
    public void sendVerifyCode(String accountPhoneNum, String code, String regionCode) {
        CommonUtils.logByMode(TAG, "getVerifyCode");
        if (activity != null) {
            activity.setAccountName(null);
        }
        HashMap requestParams = new HashMap();
        UrlHelpers.putParamIfNotEmpty("account", accountPhoneNum, requestParams);
        UrlHelpers.putParamIfNotEmpty("areaCode", code, requestParams);
        UrlHelpers.putParamIfNotEmpty("regionCode", regionCode, requestParams);

        if (activity != null) {
            requestParams = (HashMap) activity.buildRequest(requestParams);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, SEND_VERIFY_CODE_URL, requestParams, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(final Call call, final Exception ex) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                    // Failures here go to the recheck report, not the check-code report used by
                    // the register requests.
                    reportRecheckCodeResult("1", false);
                }
            }

            @Override
            public void onResponse(Response response, String responseText, DataRsp<AccountInfoEx> data) {
                if (activity != null) {
                    activity.showDialog();
                }
                // A null body returns with no report, whereas a transport failure reports reason
                // "1".
                if (data == null) {
                    return;
                }
                final int code = data.getCode();

                if (activity != null) {
                    switch (code) {
                        case 0:
                            // The observer is registered through the activity's presenter field,
                            // with that presenter's activity passed as the argument, and only when
                            // that activity is non-null.
                            PhoneRegisterCheckCodePresenter activityPresenter = activity.presenter;
                            if (activityPresenter.activity != null) {
                                activityPresenter.smsObserver.register(activityPresenter.activity);
                            }
                            activity.getCodeButton.startCountdown();
                            break;
                        case 10117:
                            activity.getCodeButton.resetCountdown();
                            break;
                        default:
                            break;
                    }

                    activity.showResultCode(0, data.getMsg());
                }
                // The report runs even when the activity is null, but it has no effect then. For
                // example, code 10117 sends reason "10117" with issuc 2, while code 0 sends reason
                // "null" with issuc 1.
                reportRecheckCodeResult(code == 0 ? null : String.valueOf(code), code == 0);
            }
        }, false);
    }

    /**
     * Reports a code-check outcome: issuc is "1" on success and "2" otherwise. An empty or null
     * reason is sent as the string "null". Params are a copy of activity.getCommonParams().
     */
    public void reportCheckCodeResult(String reason, boolean state) {
        if (activity != null) {
            HashMap<String, String> params = new HashMap<String, String>(activity.getCommonParams());

            params.put("issuc", state ? "1" : "2");
            if (!TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }

            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_CHECK_CODE_BUTTON_CLICK, params);
        }
    }

    /**
     * 重新获取验证码结果上报
     */
    public void reportRecheckCodeResult(String reason, boolean state) {
        if (activity != null) {
            HashMap<String, String> params = new HashMap<String, String>(activity.getCommonParams());
            // Uses the same issuc and reason rules as reportCheckCodeResult, from a copy of the
            // common params, but sends them under the recheck event.
            params.put("issuc", state ? "1" : "2");
            if (!TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_RECHECK_CODE_BUTTON_CLICK, params);
        }
    }
}
