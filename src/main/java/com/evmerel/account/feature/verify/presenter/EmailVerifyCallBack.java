/*
 * Handles the reply to an email verification request and passes the outcome to the parent
 * presenter. A failure reports -88888, and a null body reports, sets and sends -99999. A parsed
 * body reports its code and stores the message on the scene as the result or the error. For both
 * outcomes it then sets the verify state before sending the response callback.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.StringUtils;
import app.switchui.CommonUtils;
import app.factory.AccountVerifyDialogFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class EmailVerifyCallBack extends CallBack<DataRsp<AccountInfoEx>> {
    public final EmailVerifyDialogPresenter dialogPresenter;

    public EmailVerifyCallBack(EmailVerifyDialogPresenter dialogPresenter) {
        this.dialogPresenter = dialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        CommonUtils.logByMode("EmailVerifyDialogPresenter", "verifyPassword() onFailure");
        if (this.dialogPresenter.view != null) {
            this.dialogPresenter.view.showDialog();
            this.dialogPresenter.view.dismissLoading();
        }
        // This is reported outside the null check, so it counts even without a view; no state or
        // callback is sent on failure.
        this.dialogPresenter.reportVerifyResult(-88888, false);
    }

    @Override
    public void onResponse(Response response, String originResponseText, DataRsp<AccountInfoEx> responseText) {
        CommonUtils.logByMode("EmailVerifyDialogPresenter", "verifyPassword() onResponse");
        if (this.dialogPresenter.view != null) {
            this.dialogPresenter.view.showDialog();
        }
        // Returns before code or msg is read, so nothing is stored on the scene.
        if (responseText == null) {
            this.dialogPresenter.reportVerifyResult(-99999, false);
            this.dialogPresenter.presenter.setVerifyState(-99999);
            this.dialogPresenter.presenter.sendResponseCallback(-99999, "client default error");
            return;
        }
        int code = responseText.getCode();
        String msg = responseText.getMsg();
        this.dialogPresenter.reportVerifyResult(code, code == 0);
        if (code == 0) {
            this.dialogPresenter.scene.resultMessage = msg;
            String extraData = null;
            try {
                // The data field is re-read from originResponseText as a string; a parse error
                // leaves extraData null.
                extraData = AccountVerifyDialogFactory.getJsonString("data", new JSONObject(originResponseText));
            } catch (Exception e) {
            }
            this.dialogPresenter.scene.extraData = extraData;
            AccountInfoEx data = responseText.mData;
            if (data != null) {
                String newRandomNum = data.getRandomNum();
                // The parent's randomNum changes only when the scene dismisses on finish and the
                // new value is non-empty; otherwise the earlier value stays.
                if (this.dialogPresenter.scene.shouldDismissOnFinish() && StringUtils.isNotEmpty(newRandomNum)) {
                    this.dialogPresenter.presenter.randomNum = newRandomNum;
                }
                // Account info is updated whenever data is present, whatever the randomNum check
                // decided.
                this.dialogPresenter.presenter.updateAccountInfo(responseText.mData);
            } else {
                CommonUtils.logByMode("EmailVerifyDialogPresenter", "tryUpdateAccountInfo skip. check data or info null.");
            }
        } else {
            this.dialogPresenter.scene.errorMessage = msg;
        }
        this.dialogPresenter.presenter.setVerifyState(code);
        this.dialogPresenter.presenter.sendResponseCallback(code, msg);
    }
}
