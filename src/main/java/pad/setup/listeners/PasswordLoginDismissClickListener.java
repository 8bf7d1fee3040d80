/*
 * Ends the password-login activity with result RESULT_FIRST_USER on a dismiss click, in the same
 * way as the cancel listener.
 */
package pad.setup.listeners;

import android.app.Activity;
import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginDismissClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginDismissClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity padSetupPasswordLoginActivity = this.activity;
        // Setting the result before finish makes RESULT_FIRST_USER the value the caller receives.
        padSetupPasswordLoginActivity.setResult(Activity.RESULT_FIRST_USER);
        padSetupPasswordLoginActivity.finish();
    }
}
