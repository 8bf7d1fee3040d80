/*
 * Handles a login reply for the enclosing presenter, saving the response data as its accountInfo
 * before branching on the result code. Code 0 shows the result and hands the account info to the
 * view. Code 14126 reports a failed bind-phone event and keeps the account's random number. Any
 * other code reports the same event and shows the server message. The constructor's three string
 * arguments are not kept.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;
import account.login.view.LoginView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;

import okhttp3.Call;
import okhttp3.Response;

class MsgVerifyLoginPresenter$4 extends CallBack<DataRsp<AccountInfoEx>> {
    public final MsgVerifyLoginPresenter presenter;

    public MsgVerifyLoginPresenter$4(MsgVerifyLoginPresenter presenter, String str, String str2, String str3) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        CommonUtils.logByModeWithThrowable("LoginMsgVerifyPresenter", "login onFailure : ", e);
        if (this.presenter.view3 != null) {
            ((BaseDialogActivity) this.presenter.view3).showDialog();
            ((BaseDialogActivity) this.presenter.view3).dismissLoading();
        }
    }

    @Override
    public void onResponse(Response call, String objStr, DataRsp<AccountInfoEx> response) {
        if (this.presenter.view3 != null) {
            ((BaseDialogActivity) this.presenter.view3).showDialog();
        }
        if (response == null) {
            return;
        }
        // accountInfo is assigned before the switch, so it reflects this response for every code,
        // even when mData is null.
        this.presenter.accountInfo = response.mData;
        int code = response.getCode();
        String message = response.getMsg();
        switch (code) {
            case 0:
                // Success needs both a view and account data. If either is missing, nothing is
                // shown and no event is sent.
                if (this.presenter.view3 == null || this.presenter.accountInfo == null) {
                    return;
                }
                ((BaseDialogActivity) this.presenter.view3).showResultCode(0, response.getMsg());
                ((LoginView) this.presenter.view3).showAccountInfo(this.presenter.accountInfo);
                return;
            // 14126 shows nothing to the user. It reports reason "14126" (reportOauthBindPhone
            // itself does nothing without a view), then saves randomNum only when both the view
            // and the account data exist.
            case 14126:
                this.presenter.reportOauthBindPhone(String.valueOf(code), false);
                if (!(this.presenter.view3 == null || this.presenter.accountInfo == null)) {
                    this.presenter.randomNum = this.presenter.accountInfo.getRandomNum();
                    return;
                }
                return;
            default:
                // Other codes report and show the message only when a view is present. For
                // example, code 10001 gives reason "10001" and issuc "2".
                if (this.presenter.view3 != null) {
                    this.presenter.reportOauthBindPhone(String.valueOf(code), false);
                    ((BaseDialogActivity) this.presenter.view3).showResultCode(0, message);
                    return;
                }
                return;
        }
    }
}
