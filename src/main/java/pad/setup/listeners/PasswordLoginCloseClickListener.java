/*
 * Finishes the password-login activity on a close click and first reports a message-login click,
 * but only when isSpecialRom is set.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginCloseClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginCloseClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        // isSpecialRom holds the privacy checkbox state written by
        // PasswordLoginPrivacyCheckListener; the activity finishes whether or not the report is
        // sent.
        if (padSetupPasswordLoginActivity.isSpecialRom) {
            padSetupPasswordLoginActivity.passwordLoginPresenter.reportMsgLoginClick();
        }
        padSetupPasswordLoginActivity.finish();
    }
}
