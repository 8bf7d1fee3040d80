/*
 * Puts an SMS verification code into the bind-phone screen's code field and moves the cursor to
 * its end, then unregisters the screen's SMS observer if one is set, so that no later codes are
 * handled.
 */
package com.evmerel.account.feature.oauth.activity;

import android.text.TextUtils;

import sms2.SmsCodeCallback;

public final class AutoFillCodeListener implements SmsCodeCallback {
    public final AuthorizeBindPhoneActivity activity;

    public AutoFillCodeListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCodeReceived(String code) {
        if (!TextUtils.isEmpty(code)) {
            activity.verifyCodeInput.setText(code);
            // Setting the selection to code.length() places the cursor after the last character,
            // e.g. index 6 for a six-digit code.
            activity.verifyCodeInput.getEditText().setSelection(code.length());
        }
        // The SMS observer is stopped even when the code is empty.
        if (activity.smsObserver != null) {
            activity.smsObserver.unregister();
        }
    }
}
