/*
 * Switches the child-account screen to its password tab and reports the page view with "1".
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountTabOneListener implements View.OnClickListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountTabOneListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginChildAccountActivity activity = this.activity;
        // loginType must match the visible group: 1 goes with the password group shown, and the
        // tab-two listener pairs 2 with the opposite visibility.
        activity.loginType = 1;
        activity.msgGroup.setVisibility(View.GONE);
        activity.pwdGroup.setVisibility(View.VISIBLE);
        activity.presenter.reportPageIn("1");
    }
}
