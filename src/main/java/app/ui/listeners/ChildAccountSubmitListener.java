/*
 * Click handler that submits a password login through the child-account screen's presenter.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountSubmitListener implements View.OnClickListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountSubmitListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginChildAccountActivity activity = this.activity;
        // The account, source type, password text and random number are read at click time, so the
        // latest field values are sent, and the trailing two arguments are always empty strings.
        activity.presenter.pwdLogin(activity.getLoginAccount(), activity.loginSourceType, activity.passwordInput.getText(), activity.randomNumber, "", "");
    }
}
