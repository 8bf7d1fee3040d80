/*
 * Carries out the fast login offered after registration. fastLogin clears the shown account name,
 * posts the account, area code, openId under the key code, and the random number, then routes the
 * reply by result code. Code 0 hands the account to the activity, 10231 opens the bind-phone
 * screen for a result with forcebind true, and 10232 calls onLoginSuccess and then opens the bind
 * screen without a result. Other codes show the message, return to the login screen except for
 * 10120, and report failure. The latest response data is kept in accountInfo, and
 * reportFastLoginResult needs reportParams and reportManager set before it runs.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.BuilderParamLogHelpers;

import app.account.broadcast.LoginNotifyHelper;
import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.mvp.LoginPresenterCore;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.RegisterFastLoginActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * reportParams, reportManager and pageType are public and are not assigned in this class. Every
 * callback reads registerView as the activity to act on and checks it for null first.
 */
public final class RegisterFastLoginPresenter extends LoginPresenterCore {
    public RegisterFastLoginActivity registerView;
    public AccountInfoEx accountInfo;
    public HashMap<String, String> reportParams;
    public ReportHelper reportManager;
    public int pageType;


    public RegisterFastLoginPresenter(LoginCallbacks callbacks) {
        super(callbacks);
    }

    /**
     * Left empty; outcomes are handled inside the fastLogin callback instead.
     */
    @Override
    public final void onLoginResult(boolean isSuccessful, DataRsp<AccountInfoEx> response, String source) {
        //Nothing to do here
    }
    /**
     * Copies reportParams, which must be non-null, then adds issuc 1 or 2 and the reason, with a
     * null or empty reason sent as "null". pageType is written here under the regtype key. The
     * vcode event goes out only for a success with an activity attached. Example: a failure with
     * code 5 sends issuc 2 and reason "5".
     */
    public final void reportFastLoginResult(final String reason, boolean success) {
        HashMap<String, String> paramsHash = new HashMap<>(reportParams);
        paramsHash.put("issuc", success ? "1" : "2");
        if(!TextUtils.isEmpty(reason)){
            paramsHash.put("reason", reason);
        } else {
            paramsHash.put("reason", "null");
        }
        BuilderParamLogHelpers.putString(pageType, "regtype", paramsHash);
        reportManager.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_CLICK_FAST_LOGIN, paramsHash);
        if (success && registerView != null) {
            ReportHelper.reportVCodeEvent(ReportVCodeConstants.SETUP_REGISTER_REPLAY_FAST_LOGIN_RESULT, registerView.loginPkgName, paramsHash);
        }
    }

    public final void fastLogin(String account, String areaCode, String openId, String randomNum) {
        // Held as BaseDialogActivity, because the request only needs setAccountName and
        // buildRequest.
        BaseDialogActivity dialogView = registerView;

        if (dialogView != null) {
            dialogView.setAccountName("");
        }
        HashMap<String, String> params = MapUtils.newHashMap("account", account, "areaCode", areaCode);
        // These three values are put directly, with no empty check, so a null is stored as given.
        params.put("code", openId);
        params.put("randomNum", randomNum);
        // msminv is a fixed value sent with every fast login.
        params.put("msminv", "23041600");
        if (dialogView != null) {
            // The map that buildRequest returns replaces params and is the one submitted.
            params = (HashMap<String, String>) dialogView.buildRequest(params);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrlg/v5/fastLogin", params, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                // On a transport failure, starts the login screen for loginPkgName with CLEAR_TOP,
                // which clears any activities above an existing instance of that screen in the
                // task. The failure report with reason "1" runs even when no activity is attached.
                if (registerView != null) {
                    registerView.showDialog();
                    Intent intent = new Intent(registerView, LoginUtils.getLoginActivityClass(registerView.loginPkgName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    registerView.startActivity(intent);
                }
                reportFastLoginResult(String.valueOf(1), false);
                VLog.e("RegisterFastLoginPresenter", "", e);

            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> rsp) {
                if (registerView != null) {
                    registerView.showDialog();
                }
                if (rsp == null) {
                    return;
                }
                final int code = rsp.getCode();
                final String msg = rsp.getMsg();
                // Overwritten on every non-null response, failures included, so it always holds
                // the latest reply's data.
                accountInfo = rsp.mData;
                switch (code) {
                    case 0: {
                        if (registerView != null) {
                            registerView.showResultCode(0, msg);
                            if (accountInfo != null) {
                                registerView.onLoginSuccess(accountInfo);
                            }
                        }
                        break;
                    }
                    // Acts only when both the data and the activity are present. It passes
                    // randomNum, forcebind true and the openid when non-empty, and request code 2
                    // marks the result that comes back to the activity.
                    case 10231: {
                        if (accountInfo != null && registerView != null) {
                            String randomNum = accountInfo.getRandomNum();
                            String openid = accountInfo.getOpenid();
                            Intent intent = new Intent(registerView, AccountBindPhoneActivity.class);
                            intent.putExtra("randomNum", randomNum);
                            intent.putExtra("forcebind", true);
                            if (!TextUtils.isEmpty(openid)) {
                                intent.putExtra("openid", openid);
                            }
                            registerView.startActivityForResult(intent, 2);
                        }
                        break;
                    }
                    // The login has already succeeded here. Its broadcast is held until the bind
                    // screen closes; the login is completed first, then the optional bind screen
                    // starts with forcebind false.
                    case 10232: {
                        if (accountInfo != null && registerView != null) {
                            VLog.i("RegisterFastLoginActivity", "loginSuccAndBind() , code = " + code + " , msg = ");
                            LoginNotifyHelper.markSendBroadcastLater2(registerView.loginPkgName, registerView.fromDetail);
                            registerView.onLoginSuccess(accountInfo);
                            VLog.i("RegisterFastLoginActivity", "onBindPhoneEmail() enter");
                            Intent intent = new Intent(registerView, AccountBindPhoneActivity.class);
                            String phoneNum = accountInfo.getPhoneNum();
                            String email = accountInfo.getEmail();
                            String bindRandomNum = accountInfo.getRandomNum();
                            intent.putExtra("phonenum", phoneNum);
                            intent.putExtra("email", email);
                            intent.putExtra("randomNum", bindRandomNum);
                            intent.putExtra("forcebind", false);
                            intent.putExtra("regionCode", accountInfo.getRegionCode());
                            registerView.startActivity(intent);
                        }
                        break;
                    }
                    default: {
                        if (registerView != null) {
                            registerView.showResultCode(0, msg);
                            // Code 10120 keeps the user on this screen with the message, while
                            // every other failure code returns to the login screen with CLEAR_TOP.
                            // Both cases report the code as the reason.
                            if (code != 10120) {
                                Intent intent = new Intent(registerView, LoginUtils.getLoginActivityClass(registerView.loginPkgName));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                registerView.startActivity(intent);
                            }
                        }
                        reportFastLoginResult(String.valueOf(code), false);
                        break;
                    }
                }
            }
        }, false);
    }
}
