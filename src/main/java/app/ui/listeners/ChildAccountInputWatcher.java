/*
 * Enables the password login button on the child-account screen once the watched field holds at
 * least one character, and disables it again when the field is emptied.
 */
package app.ui.listeners;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountInputWatcher implements CustomEditView.TextChangeListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountInputWatcher(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        int i = LoginChildAccountActivity.defaultLoginType;
        LoginChildAccountActivity activity = this.activity;
        activity.getClass();
        // Only an empty field (length 0) disables the button, so a single space already counts as
        // input.
        if (text.length() < 1) {
            activity.pwdLoginButton.setEnabled(false);
        } else {
            activity.pwdLoginButton.setEnabled(true);
        }
    }

    @Override
    public final void onTextSecret(String secret) {
    }
}
