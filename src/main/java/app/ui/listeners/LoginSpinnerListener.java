/*
 * Reacts to the account dropdown closing on the password login screen by switching between phone
 * and non-phone login and refreshing the error tip. When the account text is all digits (spaces
 * ignored), it turns on phone login, fills in +86 if no region code is set, sets the input's
 * number formatting by region, and shows the region row. Otherwise it hides that row. Opening the
 * dropdown does nothing.
 */
package app.ui.listeners;

import android.text.TextUtils;

import android.view.View;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

public final class LoginSpinnerListener implements SpinnerEditView.SwitchStateListener {
    public final LoginActivityNewVersion activity;

    public LoginSpinnerListener(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(boolean isOpen) {
        LoginActivityNewVersion loginActivityNewVersion = this.activity;
        if (!isOpen) {
            if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(loginActivityNewVersion.accountInput.getText())) {
                loginActivityNewVersion.phoneLogin = true;
                CharSequence text = loginActivityNewVersion.regionPhoneText.getText();
                if (TextUtils.isEmpty(text)) {
                    // An empty region code is replaced before the format check below, so a blank
                    // region gets the same formatting as +86.
                    loginActivityNewVersion.regionPhoneText.setText("+86");
                }
                if ("+86".contentEquals(loginActivityNewVersion.regionPhoneText.getText())) {
                    BBKAccountEditTextView editTextView = loginActivityNewVersion.accountInput.editText;
                    if (editTextView != null) {
                        editTextView.updateFormatSwitch(true, false);
                    }
                } else {
                    BBKAccountEditTextView editTextView2 = loginActivityNewVersion.accountInput.editText;
                    if (editTextView2 != null) {
                        editTextView2.updateFormatSwitch(false, true);
                    }
                }
                if (loginActivityNewVersion.regionPhoneLayout.getVisibility() == View.GONE) {
                    loginActivityNewVersion.regionPhoneLayout.setVisibility(View.VISIBLE);
                }
            } else {
                loginActivityNewVersion.regionPhoneLayout.setVisibility(View.GONE);
                loginActivityNewVersion.phoneLogin = false;
            }
            String text2 = loginActivityNewVersion.accountInput.getText();
            // The error tip is shown only for a digit-only account under +86 that fails the
            // mobile-number check after spaces are removed. Every other case clears the tip; for
            // example, "abc" or an empty field clears it without any number check.
            if (TextUtils.isEmpty(text2) || !apk.zip.CommonUtils.isDigitsIgnoringSpaces(text2)) {
                loginActivityNewVersion.showErrorTips("", false);
            } else if ("+86".contentEquals(loginActivityNewVersion.regionPhoneText.getText())) {
                boolean z = !apk.zip.CommonUtils.isMobileNumber(text2.replace(" ", ""));
                loginActivityNewVersion.showErrorTips(loginActivityNewVersion.getString(R.string.msg_login_phone_error), z);
            } else {
                loginActivityNewVersion.showErrorTips("", false);
            }
        }
    }
}
