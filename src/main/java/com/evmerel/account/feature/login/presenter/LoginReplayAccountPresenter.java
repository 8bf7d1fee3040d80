/*
 * Drives the replay-account screen's two server calls and turns each outcome into a result for the
 * LoginReplayAccountActivity held in view. requestReplayInfo posts the client id and random number
 * to the replay info endpoint and, on success, copies the returned profile onto the activity for
 * display. doRegister posts the same pair plus the account to the register endpoint and finishes
 * the screen with the server's random number. Every path checks view first, both before sending
 * and again inside each callback, and neither call sends anything while an account is already
 * signed in.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.bean.LoginReplayInfoBean;
import com.evmerel.account.feature.login.bean.LoginReplayRegisterBean;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;

public final class LoginReplayAccountPresenter extends BasePresenter {
    private static final String TAG = "LoginReplayAccountPresenter";

    /**
     * Public and set from outside; every method and callback reads it afresh, so a null here makes
     * later calls and pending responses return without touching the screen.
     */
    public LoginReplayAccountActivity view;
    public ReportHelper reportHelper;

    public LoginReplayAccountPresenter() {
    }

    /**
     * Unless view is null, this always ends by finishing the screen with result type 2: 1000 with
     * the server's random number on success, 3001 if signed in, 3003 if clientId or randomNum is
     * null or empty, 3002 on network failure, and 3005 for a null body, a non-zero code or missing
     * data.
     */
    public final void doRegister(String account, String clientId, String randomNum) {
        VLog.d(TAG, "doRegister, clientId: " + clientId + "; randomNum: " + randomNum);
        if (this.view == null) {
            VLog.w(TAG, "doRegister, check view null. skip result process.");
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a null or empty value in either argument
        // skips the request and falls through to the 3003 result at the end.
        if (!TextUtils.isEmpty(randomNum) && !TextUtils.isEmpty(clientId)) {
            // The sign-in check comes before the parameters are built, so a signed-in user never
            // causes a request.
            if (BBKAccountManager.getInstance().isLogin()) {
                CommonUtils.logByMode(TAG, "doRegister, check login. finish & result failed.");
                this.view.finishWithResult(3001, 2, "");
                return;
            }
            // The fixed bizCode, region CN and area code 86 go on top of the activity's common
            // parameters, and any common entry with the same key is overwritten.
            HashMap<String, String> params = this.view.getCommonParams();
            params.put("clientId", clientId);
            params.put("randomNum", randomNum);
            params.put("bizCode", "BC0113");
            params.put("account", account);
            params.put("regionCode", "CN");
            params.put("areaCode", "86");
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/phone/replay/register", params, new CallBack<DataRsp<LoginReplayRegisterBean>>() {
                @Override // com.evmerel.account.base.net.CallBack
                public void onResponse(okhttp3.Response response, String body, DataRsp<LoginReplayRegisterBean> dataRsp) {
                    if (LoginReplayAccountPresenter.this.view == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "doRegister onResponse, check view null. skip result process.");
                        return;
                    }
                    // showDialog runs before any check, so every response path calls it before
                    // finishing, including the 3005 failures below.
                    LoginReplayAccountPresenter.this.view.showDialog();
                    if (dataRsp == null) {
                        CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "doRegister onResponse, check responseBean null. return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3005, 2, "");
                        return;
                    }
                    int code = dataRsp.getCode();
                    CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "doRegister onResponse, code: " + code + ".");
                    // Only code 0 counts as success; any other value, positive or negative,
                    // finishes with 3005.
                    if (code != 0) {
                        CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "doRegister onResponse, code: " + code + ". return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3005, 2, "");
                        return;
                    }
                    LoginReplayRegisterBean registerBean = dataRsp.mData;
                    if (registerBean == null) {
                        CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "doRegister onResponse, check replayRegisterBean null. return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3005, 2, "");
                        return;
                    }
                    CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "doRegister onResponse, return success. randomNum: " + registerBean.getRandomNum());
                    // The random number returned by the server, not the one that was sent, becomes
                    // the result data.
                    LoginReplayAccountPresenter.this.view.finishWithResult(1000, 2, registerBean.getRandomNum());
                }

                @Override // com.evmerel.account.base.net.CallBack
                public void onFailure(Call call, Exception exception) {
                    VLog.e(LoginReplayAccountPresenter.TAG, "doRegister onFailure, return failed.", exception);
                    if (LoginReplayAccountPresenter.this.view == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "doRegister onFailure, check view null. skip result process.");
                        return;
                    }
                    // Network errors give 3002 in both requests; the type argument, 2 here and 0
                    // in requestReplayInfo, tells them apart.
                    LoginReplayAccountPresenter.this.view.showDialog();
                    LoginReplayAccountPresenter.this.view.finishWithResult(3002, 2, "");
                }
            }, false);
            return;
        }
        CommonUtils.logByMode(TAG, "doRegister, check null. finish & result failed.");
        this.view.finishWithResult(3003, 2, "");
    }

    /**
     * After the base class handles the view, the activity field is set to null, so until view is
     * assigned again every method here returns early and any response still in flight is dropped.
     */
    @Override // app.contract.BasePresenter
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
    }

    /**
     * Sends a trace event for a click on the register-new-account dialog, with login_type as its
     * decimal string, so 2 becomes "2"; nothing is sent when view is null.
     */
    public final void reportRegisterDialogClick(int loginType) {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("login_type", String.valueOf(loginType));
        app.report.ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_CLICK, params);
    }

    /**
     * Fetches the replayed account's details for display. Failures finish the screen with result
     * type 0 (3001 signed in, 3003 missing input, 3002 network, 3004 bad response), while success
     * leaves the screen open.
     */
    public final void requestReplayInfo(String clientId, String randomNum) {
        if (this.view == null) {
            CommonUtils.logByMode(TAG, "check view null. requestReplayInfo skip");
            return;
        }
        VLog.d(TAG, "requestReplayInfo, clientId: " + clientId + "; randomNum: " + randomNum);
        if (!TextUtils.isEmpty(randomNum) && !TextUtils.isEmpty(clientId)) {
            // As in doRegister, being signed in ends the flow before any parameters are built or
            // sent.
            if (BBKAccountManager.getInstance().isLogin()) {
                CommonUtils.logByMode(TAG, "doRegister, check login. finish & result failed.");
                this.view.finishWithResult(3001, 0, "");
                return;
            }
            HashMap<String, String> params = this.view.getCommonParams();
            params.put("clientId", clientId);
            params.put("randomNum", randomNum);
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/phone/replay/info", params, new CallBack<DataRsp<LoginReplayInfoBean>>() {
                @Override // com.evmerel.account.base.net.CallBack
                public void onResponse(okhttp3.Response response, String body, DataRsp<LoginReplayInfoBean> dataRsp) {
                    if (LoginReplayAccountPresenter.this.view == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "requestReplayInfo onResponse, check view null. skip result process.");
                        return;
                    }
                    // Unlike doRegister, a null body finishes with 3004 before showDialog is
                    // called; the later paths call showDialog first.
                    if (dataRsp == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "requestReplayInfo onResponse, check response null. return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3004, 0, "");
                        return;
                    }
                    LoginReplayAccountPresenter.this.view.showDialog();
                    int code = dataRsp.getCode();
                    CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "requestReplayInfo onResponse, code: " + code);
                    // Only code 0 continues; any other value finishes with 3004.
                    if (code != 0) {
                        CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "requestReplayInfo onResponse, code: " + code + ". return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3004, 0, "");
                        return;
                    }
                    LoginReplayInfoBean infoBean = dataRsp.mData;
                    if (infoBean == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "check data null. return failed.");
                        LoginReplayAccountPresenter.this.view.finishWithResult(3004, 0, "");
                        return;
                    }
                    CommonUtils.logByMode(LoginReplayAccountPresenter.TAG, "get data success. update info.");
                    // Success does not finish the screen. The fields are copied onto the activity
                    // and then updateAccountInfo redraws them, so the fields must be set first.
                    LoginReplayAccountActivity activity = LoginReplayAccountPresenter.this.view;
                    activity.avatarUrl = infoBean.getAvatar();
                    activity.account = infoBean.getAccount();
                    activity.registerDate = infoBean.getRegisterDate();
                    activity.realName = infoBean.getRealName();
                    activity.openVerify = infoBean.isAssistVerify();
                    activity.nickName = infoBean.getNickName();
                    activity.encryptPhoneNum = infoBean.getEncryptPhone();
                    activity.updateAccountInfo();
                }

                @Override // com.evmerel.account.base.net.CallBack
                public void onFailure(Call call, Exception exception) {
                    VLog.e(LoginReplayAccountPresenter.TAG, "requestReplayInfo onFailure, return failed.", exception);
                    if (LoginReplayAccountPresenter.this.view == null) {
                        VLog.w(LoginReplayAccountPresenter.TAG, "requestReplayInfo onFailure, check view null.", exception);
                        return;
                    }
                    // The failure path calls showDialog before finishing, the same order
                    // doRegister uses.
                    LoginReplayAccountPresenter.this.view.showDialog();
                    LoginReplayAccountPresenter.this.view.finishWithResult(3002, 0, "");
                }
            }, false);
            return;
        }
        CommonUtils.logByMode(TAG, "requestReplayInfo, check null. finish & result failed.");
        this.view.finishWithResult(3003, 0, "");
    }
}
