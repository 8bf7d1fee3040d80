/*
 * Handles the negative button of the device-code request dialog. When a presenter is set it
 * reports the click with code "2". It then removes the dialog's pending countdown task from its
 * handler, dismisses the dialog and finishes the host activity, in that order.
 */
package com.evmerel.account.function.captcha.devicecode;

import android.content.DialogInterface;
import android.os.Handler;

import com.evmerel.account.function.captcha.devicecode.mvp.DeviceCodeRequestPresenter;

/**
 * @note 取消原因上报
 */
public final class DeviceCodeCancelListener implements DialogInterface.OnClickListener {
    public final DeviceCodeRequestDialog dialog;

    public DeviceCodeCancelListener(DeviceCodeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceCodeRequestDialog captcha = this.dialog;
        DeviceCodeRequestPresenter deviceCodeRequestPresenter = captcha.presenter;
        if (deviceCodeRequestPresenter != null) {
            // 取消
            deviceCodeRequestPresenter.reportClick("2");
        }
        Handler countdownHandler = captcha.handler;
        if (countdownHandler != null) {
            // Removing the queued countdownTask keeps a countdown tick from running against a
            // dialog that is being closed.
            countdownHandler.removeCallbacks(captcha.countdownTask);
        }
        captcha.dismissDialog();
        captcha.finishHostActivity();
    }
}
