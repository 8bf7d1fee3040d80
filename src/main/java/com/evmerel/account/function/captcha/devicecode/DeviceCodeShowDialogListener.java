/*
 * Handles the continue click of the device-code request dialog. When a presenter is set it reports
 * code "1". It then marks the dialog cancelled, removes the pending countdown task and moves on to
 * the device-code show dialog.
 */
package com.evmerel.account.function.captcha.devicecode;

import android.os.Handler;
import android.view.View;


import com.evmerel.account.function.captcha.devicecode.mvp.DeviceCodeRequestPresenter;


/**
 * @note 跳转到验证码展示界面
 */
public final class DeviceCodeShowDialogListener implements View.OnClickListener {
    public final DeviceCodeRequestDialog dialog;

    public DeviceCodeShowDialogListener(DeviceCodeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DeviceCodeRequestDialog captcha = this.dialog;
        DeviceCodeRequestPresenter deviceCodeRequestPresenter = captcha.presenter;
        if (deviceCodeRequestPresenter != null) {
            // 继续
            deviceCodeRequestPresenter.reportClick("1");
        }
        captcha.isCancelled = true;
        Handler countdownHandler = captcha.handler;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(captcha.countdownTask);
        }

        // The jump runs in the dialog's lifecycle scope. No countdown tick is still queued when it
        // starts.
        captcha.jumpToDeviceCodeShowDialog();
    }
}
