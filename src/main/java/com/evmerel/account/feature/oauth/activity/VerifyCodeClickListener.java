/*
 * Submit handler on the bind-phone screen. It passes a network check and a phone-number check,
 * validates the typed verification code, hands the code to the presenter, and then hides the
 * keyboard. An empty code and a code that fails CommonUtils.isSixDigitCode each show their own
 * short toast, and nothing is sent. A failed network or phone check returns before the code is
 * read.
 */
package com.evmerel.account.feature.oauth.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evmerel.account.R;

import apk.zip.CommonUtils;

public final class VerifyCodeClickListener implements View.OnClickListener {
    public final AuthorizeBindPhoneActivity activity;

    public VerifyCodeClickListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        if (!CommonUtils.checkPhoneInput(activity, activity.phoneNumberInput.getText().trim())) {
            return;
        }
        String verifyCode = activity.verifyCodeInput.getText().trim();

        if (TextUtils.isEmpty(verifyCode)) {
            activity.showToast(R.string.account_vsb_verify_code_empty_toast, Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isSixDigitCode(verifyCode)) {
            activity.showToast(R.string.account_vsb_verify_code_toast, Toast.LENGTH_SHORT);
        } else {
            verifyCode = activity.verifyCodeInput.getText().trim();
            activity.presenter.verifyCode(verifyCode);
            // The keyboard is hidden only after a code is sent; HIDE_IMPLICIT_ONLY leaves it open
            // if the user opened it explicitly.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }
}
