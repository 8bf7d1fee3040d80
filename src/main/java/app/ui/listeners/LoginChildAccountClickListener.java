/*
 * Starts the SMS login for a child account. It calls setAccountName(null) on the activity, then
 * passes the user name, random number, verify-code token and the untrimmed code text to the
 * presenter.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class LoginChildAccountClickListener implements View.OnClickListener {
    public final LoginChildAccountActivity activity;

    public LoginChildAccountClickListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setAccountName(null);
        activity.presenter.smsLogin(activity.userName, activity.randomNumber, activity.verifyCodeToken, activity.verifyCodeInput.getText());
    }
}
