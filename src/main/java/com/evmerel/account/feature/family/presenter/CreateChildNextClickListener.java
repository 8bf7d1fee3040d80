/*
 * Handles the send-code button: it checks the entered phone against the selected country code and,
 * if the check passes, starts the countdown and asks the presenter to send a verification code.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

import app.switchui.CommonUtils;

public final class CreateChildNextClickListener implements View.OnClickListener {

    public final CreateChildGuideViewManager viewManager;

    public CreateChildNextClickListener(CreateChildGuideViewManager createChildGuideViewManager) {
        this.viewManager = createChildGuideViewManager;
    }

    @Override
    public final void onClick(View view) {
        CreateChildGuideViewManager createChildGuideViewManager = this.viewManager;
        // Runs before validation, so a countdown from an earlier send is restarted even when the
        // new input is then rejected.
        if (createChildGuideViewManager.lastSendTime > 0) {
            createChildGuideViewManager.verifyCodeTimer.restartCountdown();
        }
        String text = createChildGuideViewManager.phoneEdit.getText();
        String charSequence = createChildGuideViewManager.countryCodeText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            createChildGuideViewManager.activity.showToast(R.string.phone_number_hint, 0);
        } else if (!apk.zip.CommonUtils.isValidPhoneFormat(text, charSequence)) {
            createChildGuideViewManager.activity.showToast(R.string.login_msg_phone_style_tips, 0);
        } else {
            // The timer starts before the request is made; an empty phone shows one toast, a
            // format mismatch another, and neither starts it.
            createChildGuideViewManager.verifyCodeTimer.startCountdown();
            createChildGuideViewManager.presenter.sendVerificationCode(apk.zip.CommonUtils.stripPlusPrefix(charSequence), createChildGuideViewManager.phoneEdit.getText(), createChildGuideViewManager.registeredPhone, "", "");
        }
    }
}
