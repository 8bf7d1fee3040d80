/*
 * Handles the reply to the background password login request sent by
 * PasswordBackgroundLoginTask.requestLogin and turns it into one result code for
 * PasswordBackgroundLoginTask.finishLogin, which clears the shared in-progress flag and reports
 * the code. A transport failure or an absent body gives -88888. A zero code with account data
 * stores the returned token, records the login and gives -1. Any other reply passes its own code
 * through.
 */
package com.evmerel.account.feature.login.task;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.login.IAccountLoginInterface;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import account.login2.LoginStateManager;

import okhttp3.Call;
import okhttp3.Response;

class PasswordBackgroundLoginTask$1 extends CallBack<DataRsp<AccountInfoEx>> {
    public final PasswordBackgroundLoginTask task;
    public final String account;
    public final String userId;
    public final IAccountLoginInterface.ResultCallback val$callback;

    /**
     * Takes the caller's callback before userId and account, which is the order in which
     * requestLogin passes them.
     */
    public PasswordBackgroundLoginTask$1(PasswordBackgroundLoginTask task, IAccountLoginInterface.ResultCallback resultCallback, String userId, String account) {
        this.task = task;
        this.val$callback = resultCallback;
        this.userId = userId;
        this.account = account;
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onFailure(Call call, Exception e) {
        VLog.e("PasswordBackgroundLoginTask", "onFailure() ,e=", e);
        PasswordBackgroundLoginTask.finishLogin(-88888, this.val$callback);
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onResponse(Response message, String response, DataRsp<AccountInfoEx> responseBean) {
        TextMapLogHelpers.logValue("onResponse() ,responseBean=", responseBean, "PasswordBackgroundLoginTask");
        if (responseBean == null) {
            PasswordBackgroundLoginTask.finishLogin(-88888, this.val$callback);
        } else if (responseBean.getCode() == 0 && responseBean.mData != null) {
            AccountInfoEx accountInfoEx = responseBean.mData;
            String vivoToken = accountInfoEx.getVivotoken();
            // The token is saved for userId before onUserLogin records the session, and -1 is
            // signaled only after both steps.
            LoginStateManager.getInstance().updatePassword(this.userId, vivoToken);
            LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, "mFromContext", "mLoginPkgName", "mFromDetail", false, 4001, this.account);
            PasswordBackgroundLoginTask.finishLogin(-1, this.val$callback);
        } else {
            int code = responseBean.getCode();
            PasswordBackgroundLoginTask.finishLogin(code, this.val$callback);
        }
    }
}
