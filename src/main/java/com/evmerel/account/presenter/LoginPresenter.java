package com.evmerel.account.presenter;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.contract.LoginCallback;
import com.evmerel.account.contract.LoginContract;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import java.util.HashMap;

import app.report.ReportHelper;
import json.JsonUtils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Password login of the old login screens: sends the same request as the main login screen and
 * hands each answer to the screen's LoginCallback.
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";
    private static final String LOGIN_URL = "https://account.example/usrlg/v5/login/manual";

    private LoginCallback view;
    private final HashMap<String, String> requestParams;
    private AccountInfoEx lastAccountInfo;

    /** The old password screen's context, its callback and the account and password it sends. */
    public Context context;
    public LoginContract.LoginCallback loginView;
    public String account;
    public String password;

    public LoginPresenter(LoginCallback view, HashMap<String, String> requestParams) {
        this.view = view;
        this.requestParams = requestParams;
    }

    /** Presenter of the old password screen, which sends its request itself with a PasswordLoginCallback. */
    public LoginPresenter(Context context, LoginContract.LoginCallback loginView) {
        this.context = context;
        this.loginView = loginView;
        this.requestParams = null;
    }

    /** Drops the screen so late answers go nowhere. */
    public void detach(LoginCallback view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    /**
     * Sends the login: the account, its region code (phone only), the password and the tokens of a
     * passed slide check. globalization marks a login from another region's service.
     */
    public void login(String account, String regionCode, String pwd, String verifyToken,
                      String captchaToken, String constId, boolean globalization) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        params.put("account", account);
        CommonParamsPassWordImpl.addCommonParams(pwd, params);
        params.put("randomNum", verifyToken == null ? "" : verifyToken);
        params.put("areaCode", regionCode == null ? "" : regionCode);
        params.put("constID", constId == null ? "" : constId);
        params.put("ticket", captchaToken == null ? "" : captchaToken);
        params.put("bizCode", globalization ? "BC0073" : "BC0052");
        params.put("sliderVersionType", "2");
        if (view != null) {
            view.onLoginStateChanged(true);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, LOGIN_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "login onFailure", e);
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onLoginStateChanged(false);
                                    view.onTipUpdated(BaseLib.getContext().getString(R.string.net_error));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response, String rspString, final DataRsp<AccountInfoEx> rsp) {
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onLoginStateChanged(false);
                                    handleLoginResponse(rsp);
                                }
                            }
                        });
                    }
                }, false);
    }

    /** Hands the server's answer to the screen according to its code. */
    private void handleLoginResponse(DataRsp<AccountInfoEx> rsp) {
        if (rsp == null || view == null) {
            return;
        }
        AccountInfoEx data = rsp.mData;
        int code = rsp.getCode();
        String msg = rsp.getMsg();
        VLog.i(TAG, "login stat=" + code + " msg=" + msg);
        if (data != null) {
            lastAccountInfo = data;
        }
        switch (code) {
            case 0:
                view.onAccountResult(false, data);
                break;
            case 10232:
                view.onAccountResult(true, data);
                break;
            case 10111:
                view.showSimplePwdDialog2(data);
                break;
            case 10105:
                if (data != null && !TextUtils.isEmpty(data.getPicUrl())) {
                    try {
                        JSONObject pic = new JSONObject(data.getPicUrl());
                        view.showVerify(data.getRandomNum(), JsonUtils.getJsonString("sdkUrl", pic),
                                JsonUtils.getJsonString("sdkParams", pic));
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
                break;
            case 10107:
                reportLoginResult(false, String.valueOf(code));
                if (data != null) {
                    view.verifyAccount(code, data.getAccount(), data.getEncryptAccount(),
                            data.getRandomNum(), "", data.getCodeType());
                }
                break;
            case 10231:
                if (data != null) {
                    view.startBindPhone(data.getRandomNum(), data.getOpenid());
                }
                break;
            case 10212:
                view.showErrorDialog(msg, true);
                break;
            case 15206:
                view.showGlobalizationDialog(false, msg);
                break;
            case 15207:
                view.showGlobalizationDialog(true, msg);
                break;
            default:
                reportLoginResult(false, String.valueOf(code));
                view.onTipUpdated(msg);
                break;
        }
    }

    /** The user keeps the too simple password: the login goes on with the account received. */
    public void confirmSimplePwd(String randomNum) {
        VLog.i(TAG, "confirmSimplePwd");
        if (view != null && lastAccountInfo != null) {
            view.onAccountResult(false, lastAccountInfo);
        }
    }

    /** After the login: asks the server which profile fields the user should still fill in. */
    public void finishLogin() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        new CompleteInfoHelper(new CompleteInfoHelper.ResultCallback() {
            @Override
            public void onResult(int birth, int location, int gender, boolean show) {
                if (view != null) {
                    view.onCompleteUserInfo(show, birth, location, gender);
                }
            }
        }).getCompleteInfoConfig2(params);
    }

    /** Reports that the login page was opened. */
    public void reportLoginEvent(String pageType, String pkgName, String fromDetail, String jumpPage,
                                 String jumpType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_type", pageType);
        params.put("login_type", "1");
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_PAGE_IN, params);
    }

    /** Reports the login's outcome; reason is the failure code. */
    public void reportLoginResult(boolean success, String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("issuc", success ? "1" : "2");
        params.put("reason", success || TextUtils.isEmpty(reason) ? "null" : reason);
        params.put("login_type", "1");
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_BTN_CLICK, params);
    }

    /** Reports a click on register. */
    public void reportRegister() {
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_LOG_REG_BTN_CLICK,
                new HashMap<String, String>());
    }

    /** Reports a click on forgot password. */
    public void reportFindPassword() {
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_VERIFY_FORGET_PWD,
                new HashMap<String, String>());
    }

    /** The switch to email login has no report event of its own; it is only logged. */
    public void reportSwitchToEmail() {
        VLog.d(TAG, "switch to email login");
    }

    /**
     * Answer of the old password screen's sign-in request: a captcha page or an account check is
     * asked for, else the stat, message and data (or the whole answer) go to the screen.
     */
    public static class PasswordLoginCallback extends HttpCallback {
        /** The stats by which the server asks to check the account, or (10303) the device, before signing in. */
        private static final int STAT_VERIFY_ACCOUNT = 10302;
        private static final int STAT_VERIFY_DEVICE = 10303;

        private final LoginPresenter presenter;

        /** response is the caller's; the screen answers it itself once signed in. */
        public PasswordLoginCallback(LoginPresenter presenter, AccountAuthenticatorResponse response) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(final Object result) {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoginContract.LoginCallback view = presenter.loginView;
                    int stat;
                    String msg;
                    JSONObject data;
                    try {
                        JSONObject json = new JSONObject(String.valueOf(result));
                        stat = json.optInt("stat");
                        msg = json.optString("msg");
                        data = json.optJSONObject("data");
                        if (data == null) {
                            data = json;
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "login answer", e);
                        view.onLoginResult(-1, "", new JSONObject());
                        return;
                    }
                    String jsUrl = data.optString("jsurl");
                    if (stat != 200 && !TextUtils.isEmpty(jsUrl)) {
                        view.hideLoading();
                        view.showVerifyPopup(jsUrl, data.optString("randomNum"));
                    } else if (stat == STAT_VERIFY_ACCOUNT || stat == STAT_VERIFY_DEVICE) {
                        view.hideLoading();
                        view.startIdentifyVerify(stat, presenter.account, data.optString("randomNum"),
                                data.optString("openid"), data.optString("codeType"));
                    } else {
                        view.onLoginResult(stat, msg, data);
                    }
                }
            });
        }

        @Override
        public void onFailure(RequestError error) {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    presenter.loginView.hideLoading();
                    presenter.loginView.handleDialogEvent(100, "");
                }
            });
        }
    }
}
