/*
 * Submits the verification code typed on the force-bind phone screen. Checks run in order:
 * network, phone input, then the code. The first failing check stops the click, and each of the
 * two code checks shows its own message through setLayoutMode.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;

import apk.zip.CommonUtils;

public final class ForceBindVerifyClickListener implements View.OnClickListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public ForceBindVerifyClickListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FingerPrintForceBindPhoneActivity host = activity;
        if (host.checkNetworkShowDialog() && CommonUtils.checkPhoneInput(host, host.phoneInput.getText().trim())) {
            String verifyCode = host.verifyCodeInput.getText().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                host.setLayoutMode(R.string.account_vsb_verify_code_empty_toast, 0);
                return;
            }
            
            // Reached only with a non-empty code, so an empty field always gets the empty-code
            // message rather than the format message.
            if (!CommonUtils.isSixDigitCode(verifyCode)) {
                host.setLayoutMode(R.string.account_vsb_verify_code_toast, 0);
                return;
            }
            
            String code = host.verifyCodeInput.getText().trim();
            host.presenter.requestCheckCode(code);
            // The keyboard is hidden only after the code is sent; on any failed check it stays
            // open so the user can correct the input.
            InputMethodManager imm = (InputMethodManager) host.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 1);
            }
        }
    }
}
