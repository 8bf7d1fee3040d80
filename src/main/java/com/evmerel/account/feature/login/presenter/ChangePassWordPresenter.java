/*
 * Resets the account password for ChangePassWordActivity with one asynchronous request.
 * requestResetPassword sends the random number, an RSA-encoded new password and the stored region
 * code, and the callback decides whether the change succeeded. On success it reports the result,
 * may write fresh tokens and the password into BBKAccountManager, updates LoginStateManager, and
 * returns the account info and the confirmed password to the caller as the activity result.
 * reportResult builds the trace event for success and failure codes. initViewIfPresent detaches
 * the activity and cancels the pending request.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import logging.LogUtils;
import account.login2.LoginStateManager;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.store.SecurityUtil;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class ChangePassWordPresenter extends BasePresenter {
    public ChangePassWordActivity activity;
    /**
     * requestResetPassword reads regionCode from this with no null check, so it must be set before
     * a request.
     */
    public BBKAccountManager accountManager;
    public Future<Call> resetCall;
    public ReportHelper reporter;

    @Override
    public final void initViewIfPresent(AccountView activity) {
        // Runs the base implementation, clears the activity and cancels resetCall, so a late
        // response only clears the handle.
        super.initViewIfPresent(activity);
        this.activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.resetCall);
    }

    /**
     * newPassWord is the plain text from the form; it goes into the request only after
     * encodePwdByRsa2.
     */
    public final void requestResetPassword(String newPassWord, String randomNum) {
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        HashMap<String, String> paramsMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("randomNum", randomNum);
        CommonParamsPassWordImpl.getInstance();
        // An empty password sends neither newPwd nor the "e" flag; the request still goes out with
        // the other fields.
        if (!TextUtils.isEmpty(newPassWord)) {
            paramsMap.put("e", "3");
            paramsMap.put("newPwd", SecurityUtil.encodePwdByRsa2(newPassWord));
        } else {
            VLog.i("CommonParamsPassWordImpl", "addCommonParamsNewPwd  null");
        }
        // regionCode comes from the stored account data, not from the caller.
        paramsMap.put("regionCode", this.accountManager.getUserData("regionCode"));
        if (this.activity != null && !TextUtils.isEmpty(this.activity.authRandomNum)) {
            paramsMap.put("authAppRandomNum", this.activity.authRandomNum);
        }
        if (this.activity != null) {
            // Unlike the bind presenters, this keeps the map returned by buildRequest in place of
            // paramsMap, so the request uses whatever buildRequest returns.
            paramsMap = (HashMap<String, String>) this.activity.buildRequest(paramsMap);
        }
        this.resetCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/security/simplePwd/resetPwd", paramsMap,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String tag, DataRsp<AccountInfoEx> responeBean) {
                        String text;
                        LogUtils.logByMode("ChangePassWordPresenter", "responeBean");
                        ChangePassWordPresenter.this.resetCall = null;
                        if (ChangePassWordPresenter.this.activity != null) {
                            ChangePassWordPresenter.this.activity.showDialog();
                            // A null body ends handling after showDialog, with no report.
                            if (responeBean != null) {
                                int errorCode = responeBean.getCode();
                                String msg = responeBean.getMsg();
                                AccountInfo accountInfo = responeBean.mData;
                                ChangePassWordActivity changeActivity = ChangePassWordPresenter.this.activity;
                                // The server message is shown before branching, so every coded
                                // outcome displays msg.
                                changeActivity.showResultCode(0, msg);
                                // Codes 0 and 10232 both count as success and lead to reporting,
                                // returning the result and finishing.
                                if (errorCode == 0 || errorCode == 10232) {
                                    changeActivity.presenter.reportResult(null, changeActivity.changeFrom, true);
                                    VLog.i("ChangePassWordActivity", "checkAndSaveAccountInfo() enter ");
                                    // Tokens are written to the account store only when changeFrom
                                    // is "1"; other sources still return the result below.
                                    if ("1".equals(changeActivity.changeFrom) && accountInfo != null) {
                                        String authtoken = accountInfo.getAuthtoken();               //取出字段信息
                                        String vivotoken = accountInfo.getVivotoken();
                                        HashMap<String, String> map = new HashMap<>();
                                        // authtoken is stored under two keys and also set as the
                                        // manager's auth token; each token is handled only when it
                                        // is non-empty.
                                        if (!TextUtils.isEmpty(authtoken)) {
                                            map.put("vivoToken", authtoken);
                                            map.put("authtoken", authtoken);
                                            BBKAccountManager.getInstance().setAuthToken(authtoken);        //更新authoken token
                                        }
                                        if (!TextUtils.isEmpty(vivotoken)) {
                                            map.put("vivotoken", vivotoken);
                                            // The password saved here with the second token is
                                            // read from newPwdInput, while the one returned to the
                                            // caller is read from confirmPwdInput.
                                            BBKAccountManager.getInstance().savePassword(changeActivity.newPwdInput.getText(), vivotoken); //更新密码
                                        }
                                        BBKAccountManager.getInstance().updateAccountInfos(map);
                                        BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("resultData", accountInfo);     //重置密码成功后把账户基本信息返回给调用应用
                                    intent.putExtra("resultCode", errorCode);
                                    // If reading confirmPwdInput throws, an empty string is used
                                    // both in the result and in updatePassword.
                                    try {
                                        text = changeActivity.confirmPwdInput.getText();
                                    } catch (Exception e) {
                                        VLog.e("ChangePassWordActivity", "", e);
                                        text = "";
                                    }
                                    // updatePassword runs only when the response carried account
                                    // data.
                                    if (accountInfo != null) {
                                        LoginStateManager.getInstance().updatePassword(text, accountInfo.getVivotoken());
                                    }
                                    intent.putExtra("resultPWD", text);
                                    changeActivity.setResult(Activity.RESULT_OK, intent);
                                    changeActivity.finish();
                                } else if (errorCode == 10104) {
                                    changeActivity.presenter.reportResult(String.valueOf(errorCode), changeActivity.changeFrom, false);
                                    changeActivity.finish();
                                } else {
                                    changeActivity.presenter.reportResult(String.valueOf(errorCode), changeActivity.changeFrom, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure sends no report and only dismisses loading.
                        ChangePassWordPresenter.this.resetCall = null;
                        if (ChangePassWordPresenter.this.activity != null) {
                            ChangePassWordPresenter.this.activity.showDialog();
                            ChangePassWordPresenter.this.activity.dismissLoading();
                        }
                    }
                }, false);
    }

    /**
     * errorCode is sent as reason only when success is false and errorCode is non-empty; otherwise
     * the literal "null" is sent. For example, reportResult("10104", "1", false) sends issuc "2",
     * change_type "1" and reason "10104".
     */
    public final void reportResult(String errorCode, String flag, boolean success) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            params.put("issuc", success ? "1" : "2");
            params.put("change_type", flag);
            if (success || TextUtils.isEmpty(errorCode)) {
                params.put("reason", "null");
            } else {
                params.put("reason", errorCode);
            }
            ReportSingleton.getInstance();
            this.reporter.reportTraceEvent(true, ReportConstants.CHANGE_PWD_RESULT, params);
        }

    }
}
