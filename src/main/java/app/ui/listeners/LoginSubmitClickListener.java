/*
 * Starts a password login from the login button. It hides the keyboard and reports the click
 * before the privacy check, so the click is reported even when consent is still missing.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

public final class LoginSubmitClickListener implements View.OnClickListener {
    public final LoginActivityNewVersion activity;

    public LoginSubmitClickListener(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivityNewVersion loginActivityNewVersion = this.activity;
        loginActivityNewVersion.hideSoftInput();
        loginActivityNewVersion.presenter.reportPwdLoginClick();
        if (!PrivacyUtils.isPrivacyAgreed()) {
            // Pending action 1 marks this button as waiting on the privacy dialog, and no login
            // runs on this click.
            loginActivityNewVersion.pendingAction = 1;
            loginActivityNewVersion.showPrivacyPolicyDialog(true);
            return;
        }
        loginActivityNewVersion.skipHistory = false;
        loginActivityNewVersion.markRequestAllowed();
        loginActivityNewVersion.doPasswordLogin();
    }
}
