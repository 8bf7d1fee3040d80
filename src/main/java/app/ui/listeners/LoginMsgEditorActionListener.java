/*
 * Turns the keyboard's done action on the message-login screen into a click on the
 * get-verification-code button, but only while that button is enabled. Every path returns false,
 * so the editor still runs its default action handling.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

public final class LoginMsgEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginMsgCommonActivity activity;

    public LoginMsgEditorActionListener(LoginMsgCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE; other actions fall straight through to false.
        if (actionId == 6) {
            LoginMsgCommonActivity loginMsgCommonActivity = this.activity;
            if (loginMsgCommonActivity.getVerifyCodeButton.isEnabled()) {
                loginMsgCommonActivity.getVerifyCodeButton.callOnClick();
                return false;
            }
            return false;
        }
        return false;
    }
}
