/*
 * Validates the phone number and region code on click. If they pass, it starts the verification
 * code countdown and asks the presenter to send a code.
 */
package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

import app.switchui.CommonUtils;

public final class CreateChildSubmitClickListener implements View.OnClickListener {

    public final /* synthetic */ CreateChildByPhoneActivity activity;

    public CreateChildSubmitClickListener(CreateChildByPhoneActivity createChildByPhoneActivity) {
        this.activity = createChildByPhoneActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateChildByPhoneActivity createChildByPhoneActivity = this.activity;
        // When countDownTime is positive, restartCountdown runs first. This happens even when the
        // input below then fails validation.
        if (createChildByPhoneActivity.countDownTime > 0) {
            createChildByPhoneActivity.verifyCodeTimerView.restartCountdown();
        }
        String text = createChildByPhoneActivity.phoneNumberEdit.getText();
        String obj = createChildByPhoneActivity.regionPhoneCodeView.getText().toString();
        // An empty number shows the phone hint toast, and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            createChildByPhoneActivity.showToast(R.string.phone_number_hint, 0);
        } else {
            // The format check uses both the number and the region code text, so one number can
            // pass under one region and fail under another.
            if (!apk.zip.CommonUtils.isValidPhoneFormat(text, obj)) {
                createChildByPhoneActivity.showToast(R.string.login_msg_phone_style_tips, 0);
                return;
            }
            // The countdown starts before the send request.
            createChildByPhoneActivity.verifyCodeTimerView.startCountdown();
            // The region code is passed with its plus prefix stripped, along with the phone text,
            // the activity's randomNum and two empty strings.
            createChildByPhoneActivity.presenter.sendVerifyCode(apk.zip.CommonUtils.stripPlusPrefix(obj), createChildByPhoneActivity.phoneNumberEdit.getText(), createChildByPhoneActivity.randomNum, "", "");
        }
    }
}
