/*
 * Handles the password login and the password check offered after registration. pwdLogin and
 * verifyPassword build POST forms with the password added by CommonParamsPassWordImpl, keep the
 * returned Future in pendingRequest, and clear it when either callback runs. initViewIfPresent
 * detaches registerView and cancels that Future, and callbacks that arrive afterward return before
 * any view work. Replies are routed by code: 0 hands the data to onLoginSuccess, 10212 shows the
 * account-locked dialog, and other codes show the message. pwdLogin also opens the bind-phone
 * screen for 10231 and 10232. Failures are reported through reportPwdLoginResult, where loginType
 * picks the event.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.fragment.app.BuilderParamLogHelpers;

import app.account.broadcast.LoginNotifyHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.mvp.LoginPresenterCore;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * pendingRequest tracks only the latest submitted call, so a second submit replaces the first.
 * loginType 2 adds bizCode BC0075 in pwdLogin and switches reportPwdLoginResult to the REPLAY
 * trace event. regType is written into report params only for other types.
 */
public final class RegisterPwdLoginPresenter extends LoginPresenterCore {
    public Future<Call> pendingRequest;
    public HashMap<String, String> reportParams;
    public RegisterPwdLoginActivity registerView;
    public int loginType;
    public ReportHelper reportManager;
    public int regType;

    public RegisterPwdLoginPresenter(LoginCallbacks callbacks) {
        super(callbacks);
    }

    /**
     * Empty; outcomes are handled inside the request callbacks instead.
     */
    @Override
    public final void onLoginResult(boolean isSuccessful, DataRsp<AccountInfoEx> response, String source) {
        //Nothing to do here
    }

    /**
     * reportParams must be set before this runs, because copying a null map throws. loginType 2
     * sends the replay event and skips the BuilderParamLogHelpers.putString step. Any other type runs that step with regType
     * first. An empty reason is sent as "null".
     */
    public final void reportPwdLoginResult(final String reason, boolean success) {
        // Example: loginType 0 with a failure of code 5 sends issuc 2, reason "5" and regType
        // under regtype to the PWD_LOGIN event, and no vcode event.
        HashMap<String, String> paramsHash = new HashMap<>(reportParams);
        paramsHash.put("issuc", success ? "1" : "2");
        if(!TextUtils.isEmpty(reason)){
            paramsHash.put("reason", reason);
        } else {
            paramsHash.put("reason", "null");
        }
        if (loginType == 2) {
            ReportSingleton.getInstance();
            reportManager.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_CLICK_PWD_LOGIN, paramsHash);
        } else {
            BuilderParamLogHelpers.putString(regType, "regtype", paramsHash);
            reportManager.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_CLICK_PWD_LOGIN, paramsHash);
        }
        // Both login types use the same vcode event id here.
        if (success && registerView != null) {
            ReportHelper.reportVCodeEvent(ReportVCodeConstants.SETUP_REGISTER_REPLAY_PASSWORD_LOGIN_RESULT, registerView.loginPkgName, paramsHash);
        }
    }

    /**
     * Sends the manual password login. regRandomNum and areaCode are put directly with no empty
     * check. reportPwdLoginResult is called here only for failure outcomes.
     */
    public final void pwdLogin(String account, String areaCode, String password, String regRandomNum) {
        BaseDialogActivity dialogView = registerView;

        if (dialogView != null) {
            dialogView.setAccountName("");
        }
        HashMap<String, String> params = TextMapLogHelpers.newMapWith("account", account);
        CommonParamsPassWordImpl.getInstance().addCommonParams(password, params);
        params.put("regRandomNum", regRandomNum);
        params.put("areaCode", areaCode);
        // params stays the same instance handed to buildRequest, and bizCode and isBarrierFree are
        // put in after this call.
        if (registerView != null) {
            registerView.buildRequest(params);
        }
        if (loginType == 2) {
            params.put("bizCode", "BC0075");
        }
        // Read at send time, so it follows the current value of FunctionUtils.sMIsTalkbackEnable.
        params.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
        // The Future is kept so initViewIfPresent can cancel it.
        pendingRequest = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrlg/v5/login/manual", params, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                if (registerView != null) {
                    registerView.showDialog();
                    registerView.dismissLoading();
                }
                reportPwdLoginResult(String.valueOf(1), false);
                // Cleared once the failure has been handled, since the call is finished.
                pendingRequest = null;

            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> rsp) {
                // Cleared before the detached check, so even a late response drops the reference.
                pendingRequest = null;
                if (registerView == null) {
                    return;
                }
                registerView.showDialog();

                if (rsp == null) {
                    return;
                }
                final int code = rsp.getCode();
                final String msg = rsp.getMsg();
                final AccountInfoEx dataBean = rsp.mData;
                switch (code) {
                    case 0: {
                        if (registerView != null && dataBean != null) {
                            registerView.onLoginSuccess(dataBean);
                            registerView.showResultCode(0, msg);
                        }
                        break;
                    }
                    // Passes randomNum, forcebind true and the openid when non-empty, and waits
                    // for the result under request code 2.
                    case 10231: {
                        if (dataBean != null) {
                            String randomNumber = dataBean.getRandomNum();
                            String openId = rsp.mData.getOpenid();
                            Intent intent = new Intent(registerView, AccountBindPhoneActivity.class);
                            intent.putExtra("randomNum", randomNumber);
                            intent.putExtra("forcebind", true);
                            if (!TextUtils.isEmpty(openId)) {
                                intent.putExtra("openid", openId);
                            }
                            registerView.startActivityForResult(intent, 2);
                        }
                        break;
                    }
                    // The login has already succeeded here. Its broadcast is held until the bind
                    // screen closes; it is handled first, then the optional bind screen opens with
                    // forcebind false.
                    case 10232: {
                        if (dataBean != null) {
                            VLog.i("RegisterPwdLoginActivity",
                                    "loginSuccAndBind() , code = " + code + " , msg = " + msg);
                            // The hold on the broadcast is set before onLoginSuccess runs.
                            LoginNotifyHelper.markSendBroadcastLater2(registerView.loginPkgName, registerView.fromDetail);
                            registerView.onLoginSuccess(dataBean);
                            VLog.i("RegisterPwdLoginActivity", "onBindPhoneEmail() enter");
                            Intent intent = new Intent(registerView, AccountBindPhoneActivity.class);
                            String phoneNum = dataBean.getPhoneNum();
                            String email = dataBean.getEmail();
                            String randomNumber = dataBean.getRandomNum();
                            intent.putExtra("phonenum", phoneNum);
                            intent.putExtra("email", email);
                            intent.putExtra("randomNum", randomNumber);
                            intent.putExtra("forcebind", false);
                            intent.putExtra("regionCode", dataBean.getRegionCode());
                            registerView.startActivity(intent);
                        }
                        break;
                    }
                    // Shows the locked-account dialog with the server text instead of the usual
                    // result message, and still reports a failure with reason "10212".
                    case 10212: {
                        if (registerView != null) {
                            registerView.showAccountLockedDialog(msg);
                        }
                        reportPwdLoginResult(String.valueOf(code), false);
                        break;
                    }
                    default: {
                        if (registerView != null) {
                            registerView.showResultCode(0, msg);
                        }
                        reportPwdLoginResult(String.valueOf(code), false);
                        break;
                    }
                }
            }
        }, false);
    }

    /**
     * Checks the password without logging in, under bizCode BC0097. It returns at once when
     * detached or when the password is empty, so nothing is sent and nothing is reported.
     * randomNum is put directly, even when it is null.
     */
    public final void verifyPassword(String userName, String areaCode, String password, String regRandomNum) {
        if (registerView == null) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        registerView.setAccountName("");
        HashMap<String, String> params = new HashMap<>();
        CommonParamsPassWordImpl.getInstance().addCommonParams(password, params);
        UrlHelpers.putParamIfAbsent("account", userName, params);
        UrlHelpers.putParamIfAbsent("areaCode", areaCode, params);
        params.put("randomNum", regRandomNum);
        params.put("bizCode", "BC0097");
        // Here the map that buildRequest returns replaces params before submission.
        params = (HashMap<String, String>) registerView.buildRequest(params);

        pendingRequest = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/common/verifyPwdNotLogin", params, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure clears the pending call and resets the loading state, but
                // sends no report.
                pendingRequest = null;
                if (registerView != null) {
                    registerView.showDialog();
                    registerView.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> rsp) {
                pendingRequest = null;
                if (registerView == null) {
                    return;
                }
                registerView.showDialog();

                if (rsp == null) {
                    return;
                }
                final int code = rsp.getCode();
                final String msg = rsp.getMsg();
                switch (code) {
                    case 0: {
                        // A successful check is handled like a login: the data goes to
                        // onLoginSuccess, and no report is sent.
                        registerView.showResultCode(0, rsp.getMsg());
                        registerView.onLoginSuccess(rsp.mData);
                        break;
                    }
                    case 10212: {
                        registerView.showAccountLockedDialog(msg);
                        // Failures report through reportPwdLoginResult, so loginType selects the
                        // event here too.
                        reportPwdLoginResult(String.valueOf(code), false);
                        break;
                    }
                    default: {
                        registerView.showResultCode(0, msg);
                        reportPwdLoginResult(String.valueOf(code), false);
                        break;
                    }
                }
            }
        }, false);
    }

    /**
     * Runs the base handling, then detaches the activity and cancels the tracked request through
     * BasePresenter.cancelFuture. Callbacks that still arrive find registerView null and skip all
     * view work.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        registerView = null;
        app.ui.listeners.BasePresenter.cancelFuture(pendingRequest);
    }

}
