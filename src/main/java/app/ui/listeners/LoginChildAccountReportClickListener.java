/*
 * Opens the find-password flow through FindPasswordNavigator, passing the host activity, the fixed
 * type "1", the account returned by getLoginAccount and an empty string; no report is sent here.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginChildAccountActivity;

import app.navigation.FindPasswordNavigator;

public final class LoginChildAccountReportClickListener implements View.OnClickListener {
    public final LoginChildAccountActivity activity;

    public LoginChildAccountReportClickListener(LoginChildAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int type = LoginChildAccountActivity.defaultLoginType;
        FindPasswordNavigator.openFindPasswordWithRegion(activity, "1", activity.getLoginAccount(), "");
    }
}
