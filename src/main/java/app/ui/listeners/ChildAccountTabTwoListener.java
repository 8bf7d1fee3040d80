/*
 * Switches the child-account screen to its SMS-code tab and reports the page view with "2".
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

public final class ChildAccountTabTwoListener implements View.OnClickListener {

    public final LoginChildAccountActivity activity;

    public ChildAccountTabTwoListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginChildAccountActivity activity = this.activity;
        // loginType must match the visible group: 2 goes with the code group shown, and the
        // tab-one listener pairs 1 with the opposite visibility.
        activity.loginType = 2;
        activity.pwdGroup.setVisibility(View.GONE);
        activity.msgGroup.setVisibility(View.VISIBLE);
        activity.presenter.reportPageIn("2");
    }
}
