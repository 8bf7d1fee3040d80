/*
 * Refreshes the login button state of the password login screen after every edit to the watched
 * field; the before and during callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

public final class LoginAccountTextWatcher implements TextWatcher {
    public final LoginActivityNewVersion activity;

    public LoginAccountTextWatcher(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so the button state reflects the new text.
        LoginActivityNewVersion.updateLoginButtonState(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
