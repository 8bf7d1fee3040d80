/*
 * Handles the reply to an asynchronous login request whose body carries account info, and routes
 * it back to the owning PasswordLoginPresenter's view. Both callbacks call showDialog on the view
 * first. On stat 0 the callback then shows the account info and the server message. A nonzero stat
 * is reported as a failed login, and the message is shown for every nonzero code except 10112. The
 * presenter's loginView is set to null when the view detaches, so each callback reads it fresh and
 * stops when it is null.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import app.switchui.CommonUtils;
import app.account.ui.BaseDialogActivity;
import account.login.view.VerifyView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class PasswordLoginPresenter$5 extends CallBack<DataRsp<AccountInfoEx>> {
    /**
     * Owning presenter, fixed at construction; its loginView and reportLoginResult are what this
     * callback uses.
     */
    public final PasswordLoginPresenter presenter;

    public PasswordLoginPresenter$5(PasswordLoginPresenter paramPasswordLoginPresenter) {
        this.presenter = paramPasswordLoginPresenter;
    }

    @Override
    public void onFailure(Call paramCall, Exception paramException) {
        VLog.e("LoginPresenter", "onFailure() ,e=", paramException);
        BaseDialogActivity baseDialogActivity = this.presenter.loginView;
        // The view is touched only while the presenter still holds one, since initViewIfPresent
        // sets loginView to null.
        if (baseDialogActivity != null) {
            baseDialogActivity.showDialog();
            this.presenter.loginView.dismissLoading();
        }
    }

    @Override
    public void onResponse(Response paramResponse, String paramString, DataRsp<AccountInfoEx> paramDataRsp) {
        try {
            PasswordLoginPresenter passwordLoginPresenter = this.presenter;
            BaseDialogActivity baseDialogActivity = passwordLoginPresenter.loginView;
            // Returns before logging anything when the view is gone, so a reply that arrives after
            // detach has no effect.
            if (baseDialogActivity == null)
                return;
            baseDialogActivity.showDialog();
            // A null body is logged and dropped after showDialog, so the user sees no result
            // message.
            if (paramDataRsp == null) {
                VLog.e("LoginPresenter", "responeBean or  simAccountInfo is null !!!");
                return;
            }
            AccountInfoEx accountInfoEx = paramDataRsp.mData;
            int i = paramDataRsp.getCode();
            String mMsg = paramDataRsp.getMsg();
            String msg = "stat=" + i + " msg=" + mMsg;
            CommonUtils.logByMode("LoginPresenter", msg);
            // Both failure branches report the numeric code as the reason string; for example stat
            // 10112 is reported as "10112" with success false.
            if (i != 0) {
                // Code 10112 reports the failure but, unlike the other nonzero codes, shows no
                // result message.
                if (i == 10112) {
                    if (accountInfoEx != null) {
                        accountInfoEx.getEmailEncrypt();
                        accountInfoEx.getRandomNum();
                    }
                    this.presenter.reportLoginResult(String.valueOf(i), false);
                } else {
                    this.presenter.reportLoginResult(String.valueOf(i), false);
                    this.presenter.loginView.showResultCode(0, mMsg);
                }
            } else {
                // On stat 0 the account info reaches the view only when present, but the result
                // message is shown either way.
                if (accountInfoEx != null)
                    ((VerifyView) this.presenter.loginView).showAccountInfo(accountInfoEx);
                this.presenter.loginView.showResultCode(0, mMsg);
            }
            CommonUtils.logByMode("LoginPresenter", "signOutGoogleOAuth()");
            return;
        } catch (Exception exception) {
            VLog.e("LoginPresenter", "bindGoogleAndLocalAccount()", exception);
            return;
        }
    }
}
