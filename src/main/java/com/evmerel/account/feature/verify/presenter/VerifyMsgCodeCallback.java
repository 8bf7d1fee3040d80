/*
 * Handles the answer to an SMS code verification request and feeds it into the shared
 * SmsVerifyDialogPresenter: its view, its scene and its inner presenter. Every path reports a
 * result code through reportVerifyResult. A response also sets the verify state and sends the
 * response callback with that same code, while a failed call only restores the dialog and stops
 * the loading. Success stores the message, the body's raw "data" field and the account info; an
 * error code stores only the message.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.CommonUtils;

import app.factory.AccountVerifyDialogFactory;
import logging.LogUtils;
import app.verify.view.AbstractVerifyView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class VerifyMsgCodeCallback extends CallBack<DataRsp<AccountInfoEx>> {

    /**
     * The owner whose view, scene and inner presenter every callback method reads and writes.
     */
    public final SmsVerifyDialogPresenter smsPresenter;


    public VerifyMsgCodeCallback(SmsVerifyDialogPresenter smsVerifyDialogPresenter) {
        this.smsPresenter = smsVerifyDialogPresenter;
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onFailure(Call call, Exception exc) {
        LogUtils.logByMode("SmsVerifyDialogPresenter", "verifyPassword() onFailure");
        // The view may be null; then only the result report runs.
        AbstractVerifyView abstractVerifyView = this.smsPresenter.view;
        if (abstractVerifyView != null) {
            abstractVerifyView.showDialog();
            this.smsPresenter.view.dismissLoading();
        }
        // A failed call is reported as -88888, not successful; no verify state is set and no
        // response callback is sent here.
        this.smsPresenter.reportVerifyResult(-88888, false);
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onResponse(Response response, String data, DataRsp<AccountInfoEx> dataRsp) {
        LogUtils.logByMode("SmsVerifyDialogPresenter", "verifyPassword() onResponse");
        AbstractVerifyView abstractVerifyView = this.smsPresenter.view;
        if (abstractVerifyView != null) {
            abstractVerifyView.showDialog();
        }
        // A missing body is treated like a response with code -99999 and a fixed message, so the
        // same three steps run.
        if (dataRsp == null) {
            this.smsPresenter.reportVerifyResult(-99999, false);
            this.smsPresenter.presenter.setVerifyState(-99999);
            this.smsPresenter.presenter.sendResponseCallback(-99999, "client default error");
            return;
        }
        int code = dataRsp.getCode();
        String msg = dataRsp.getMsg();
        SmsVerifyDialogPresenter smsVerifyDialogPresenter = this.smsPresenter;
        // Only code 0 counts as success; code 1, for example, is reported as failed and takes the
        // error branch.
        smsVerifyDialogPresenter.reportVerifyResult(code, code == 0);
        if (code == 0) {
            this.smsPresenter.scene.resultMessage = msg;
            String str = null;
            try {
                // extraData gets the raw "data" field of the body. It stays null when the body is
                // not valid JSON or lacks that field.
                str = AccountVerifyDialogFactory.getJsonString("data", new JSONObject(data));
            } catch (Exception unused) {
            }
            this.smsPresenter.scene.extraData = str;
            AccountInfoEx accountInfoEx = dataRsp.mData;
            if (accountInfoEx != null) {
                String randomNum = accountInfoEx.getRandomNum();
                SmsVerifyDialogPresenter smsVerifyDialogPresenter2 = this.smsPresenter;
                // The random number is kept only when the scene dismisses on finish and the value
                // is non-empty, so an empty one never replaces a stored one; the account info is
                // updated either way.
                if (smsVerifyDialogPresenter2.scene.shouldDismissOnFinish() && CommonUtils.isNotEmpty(randomNum)) {
                    smsVerifyDialogPresenter2.presenter.randomNum = randomNum;
                }
                this.smsPresenter.presenter.updateAccountInfo(dataRsp.mData);
            } else {
                LogUtils.logByMode("SmsVerifyDialogPresenter", "tryUpdateAccountInfo skip. check data or info null.");
            }
        } else {
            // On error only the message is kept; extraData and the account info are left as they
            // were.
            this.smsPresenter.scene.errorMessage = msg;
        }
        // Success and error both end here, so setVerifyState always runs before sendResponseCallback
        // with the same code.
        this.smsPresenter.presenter.setVerifyState(code);
        this.smsPresenter.presenter.sendResponseCallback(code, msg);
    }
}
