/*
 * Controls the SMS-code login button on the child-account screen by the length of the typed
 * verification code. The button stays disabled below six characters, and longer input is cut back
 * to six.
 */
package app.ui.listeners;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountCodeWatcher implements CustomEditView.TextChangeListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountCodeWatcher(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        int i = LoginChildAccountActivity.defaultLoginType;
        LoginChildAccountActivity activity = this.activity;
        activity.getClass();
        if (text.length() < 6) {
            activity.msgLoginButton.setEnabled(false);
            return;
        }
        // Longer text is trimmed to its first six characters, so "1234567" becomes "123456", and
        // the button is then enabled just as for an exact six.
        if (text.length() > 6) {
            activity.verifyCodeInput.setText(text.substring(0, 6));
        }
        activity.msgLoginButton.setEnabled(true);
    }

    @Override
    public final void onTextSecret(String secret) {
    }
}
