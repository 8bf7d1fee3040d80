/*
 * Handles the reply to an SMS code request. A failure re-shows the dialog, dismisses loading and
 * reports "1" as unsuccessful. A parsed reply reports its code and then branches. Code 0 stores
 * randomNum, restarts the countdown and sends a broadcast with the stored phone number. Code 10110
 * opens a screen described by JSON in picUrl, and 10114 switches the verify method. Codes 10115,
 * 10125, 15203 and 15206 to 15209 go to the shared abnormal-result handler, and any other code
 * shows the message. Nothing happens while the view is null.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;
import app.verify.dialog.BaseVerifyDialog;
import app.verify.view.AbstractVerifyView;
import account.verify.dialog.SmsVerifyDialog;
import sms.SmsBroadcastHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class GetMsgCodeCallback extends CallBack<DataRsp<VerificationCode>> {

    public final SmsVerifyDialogPresenter smsPresenter;

    public GetMsgCodeCallback(SmsVerifyDialogPresenter smsVerifyDialogPresenter) {
        this.smsPresenter = smsVerifyDialogPresenter;
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onFailure(Call call, Exception exc) {
        VLog.e("SmsVerifyDialogPresenter", "", exc);
        AbstractVerifyView abstractVerifyView = this.smsPresenter.view;
        if (abstractVerifyView != null) {
            abstractVerifyView.showDialog();
            this.smsPresenter.view.dismissLoading();
        }
        this.smsPresenter.reportResult("1", false);
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onResponse(Response response, String data, DataRsp<VerificationCode> info) {
        AbstractVerifyView abstractVerifyView = this.smsPresenter.view;
        if (abstractVerifyView == null) {
            return;
        }
        // A null bean is reported through reportVerifyResult, not reportResult, and the method
        // returns before showDialog, so the dialog is not re-shown.
        if (info == null) {
            this.smsPresenter.reportVerifyResult(-99999, false);
            return;
        }
        try {
            abstractVerifyView.showDialog();
            int code = info.getCode();
            String msg = info.getMsg();
            boolean success = code == 0;
            SmsVerifyDialogPresenter smsVerifyDialogPresenter = this.smsPresenter;
            // Each parsed code is reported once before branching; e.g. 10110 is reported as
            // "10110" with success false.
            smsVerifyDialogPresenter.reportResult(String.valueOf(code), success);
            VerificationCode mData = info.mData;
            if (code == 0) {
                this.smsPresenter.view.showResultCode(0, msg);
                if (mData != null) {
                    // randomNum is kept only when data is present; otherwise the earlier value
                    // stays.
                    this.smsPresenter.randomNum = mData.getRandomNum();
                }
                BaseVerifyDialog baseVerifyDialog = this.smsPresenter.pendingRequest;
                if (baseVerifyDialog instanceof SmsVerifyDialog) {
                    SmsVerifyDialog smsVerifyDialog = (SmsVerifyDialog) baseVerifyDialog;
                    if (smsVerifyDialog.view != null) {
                        smsVerifyDialog.mCodeTimer.startCountdown();
                    }
                }
                // The broadcast carries the phonenum value read from the account manager's user
                // data.
                SmsBroadcastHelper.sendReceivedSmsBroadcast(BBKAccountManager.getInstance().getUserData("phonenum"));
                return;
            }
            // For 10110, picUrl holds JSON text whose sdkUrl and sdkParams are passed as jsurl and
            // paramString to a screen started with request code 5000. Without data, or with an
            // empty picUrl, nothing more happens and no message is shown.
            if (code == 10110) {
                if (mData != null) {
                    this.smsPresenter.randomNum = mData.getRandomNum();
                    String picUrl = mData.getPicUrl();
                    if (!TextUtils.isEmpty(picUrl)) {
                        try {
                            String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                            String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                            Intent sdkIntent = new Intent();
                            sdkIntent.putExtra("jsurl", sdkUrl);
                            sdkIntent.putExtra("paramString", sdkParams);
                            this.smsPresenter.view.startAccountActivityForResult(sdkIntent, 5000);
                        } catch (Exception e) {
                            VLog.e("SmsVerifyDialogPresenter", "", e);
                        }
                    }
                }
                return;
            }
            // 10125 and 15203 skip straight to the shared handler. E.g. 15207 passes the 10114 and
            // 10115 checks, breaks out of the switch and lands there too.
            if (code != 10125 && code != 15203) {
                if (code == 10114) {
                    VLog.i("SmsVerifyDialogPresenter", "onGetSmsCodeLimited()");
                    // Moves the verify state to 3 and starts the account screen with verifyMethod
                    // 3 and request code 3000; no message is shown.
                    smsVerifyDialogPresenter.presenter.onVerifyStateChanged(3);
                    Intent intent = new Intent();
                    intent.putExtra("verifyMethod", 3);
                    this.smsPresenter.view.startAccountActivityForResult(intent, 3000);
                    return;
                }
                if (code != 10115) {
                    switch (code) {
                        case 15206:
                        case 15207:
                        case 15208:
                        case 15209:
                            break;
                        default:
                            // Any unlisted code, including unknown ones, only shows the server
                            // message.
                            this.smsPresenter.view.showResultCode(0, msg);
                            return;
                    }
                }
            }
            smsVerifyDialogPresenter.presenter.onCommonAbnormalResult(null, code);
        } catch (Exception e) {
            VLog.e("SmsVerifyDialogPresenter", "", e);
        }
    }
}
