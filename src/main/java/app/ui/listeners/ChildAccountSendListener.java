/*
 * Click handler that asks the child-account screen's presenter to send a verification code for the
 * current user name.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountSendListener implements View.OnClickListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountSendListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginChildAccountActivity activity = this.activity;
        // The token and random number are read from the activity at click time, and the last two
        // arguments are always empty strings.
        activity.presenter.requestVerifyCode(activity.userName, activity.verifyCodeToken, activity.randomNumber, "", "");
    }
}
