/*
 * Handles the reply to an email-code send request. It reads the presenter's view and
 * pendingRequest, and writes the presenter's randomNum. A failure, or a reply that cannot be
 * parsed, dismisses loading and reports result "1" as unsuccessful. A parsed reply reports its own
 * code and then branches on it. Every step, reports included, is skipped while the presenter's
 * view is null.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;

import com.evmerel.account.base.net.CallBack;
import app.factory.AccountVerifyDialogFactory;
import app.verify.dialog.SmsVerifyDialog;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class EmailSendCallBack extends CallBack<String> {
    public final EmailVerifyDialogPresenter dialogPresenter;

    public EmailSendCallBack(EmailVerifyDialogPresenter dialogPresenter) {
        this.dialogPresenter = dialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("EmailVerifyDialogPresenter", "", e);
        if (this.dialogPresenter.view != null) {
            this.dialogPresenter.view.showDialog();
            this.dialogPresenter.view.dismissLoading();
            this.dialogPresenter.reportEmailCodeResult("1", false);
        }
    }

    @Override
    public void onResponse(Response response, String originResponseText, String responseText) {
        androidx.viewpager2.adapter.LogHelpers.logValue("origin=", originResponseText, "EmailVerifyDialogPresenter");
        if (this.dialogPresenter.view != null) {
            try {
                this.dialogPresenter.view.showDialog();
                // responseText is parsed here; originResponseText is only logged. Any parse error
                // lands in the catch and is handled as a failure.
                JSONObject objResponse = new JSONObject(responseText);
                int code = AccountVerifyDialogFactory.getJsonInt("code", objResponse);
                String msg = AccountVerifyDialogFactory.getJsonString("msg", objResponse);
                // The result is reported before branching, so each parsed code counts once; e.g.
                // 10114 is reported as "10114" with success false.
                this.dialogPresenter.reportEmailCodeResult(String.valueOf(code), code == 0);
                switch (code) {
                    case 0:
                        this.dialogPresenter.view.showResultCode(0, msg);
                        // The countdown restarts only when the pending request is an
                        // SmsVerifyDialog whose view is still set.
                        if (this.dialogPresenter.pendingRequest instanceof SmsVerifyDialog) {
                            SmsVerifyDialog p = (SmsVerifyDialog) this.dialogPresenter.pendingRequest;
                            if (p.view != null) {
                                p.timerView.startCountdown();
                            }
                        }
                        this.dialogPresenter.randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", objResponse));
                        return;
                    case 10114:
                        VLog.i("EmailVerifyDialogPresenter", "onGetEmailCodeLimited()");
                        // Moves the verify state to 5 and starts the verify screen with
                        // verifyMethod 5 and request code 3000; no message is shown for this code.
                        this.dialogPresenter.presenter.onVerifyStateChanged(5);
                        Intent retry = new Intent();
                        retry.putExtra("verifyMethod", 5);
                        this.dialogPresenter.view.startVerifyForResult(retry, 3000);
                        return;
                    case 10115:
                    case 10125:
                    case 15203:
                    case 15206:
                    case 15207:
                    case 15208:
                        // These six codes go to the shared handler with a null first argument and
                        // the raw code, and show no message here.
                        this.dialogPresenter.presenter.onCommonAbnormalResult(null, code);
                        return;
                    default:
                        // Any unlisted code shows the server message through the same call that a
                        // success uses.
                        this.dialogPresenter.view.showResultCode(0, msg);
                        return;
                }
            } catch (Exception e) {
                VLog.e("EmailVerifyDialogPresenter", "", e);
                // showDialog already ran at the top of the try, so only loading is dismissed here.
                this.dialogPresenter.view.dismissLoading();
                this.dialogPresenter.reportEmailCodeResult("1", false);
            }
        }
    }
}
