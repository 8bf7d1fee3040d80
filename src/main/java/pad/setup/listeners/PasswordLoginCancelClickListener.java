/*
 * Ends the password-login activity with result RESULT_FIRST_USER when its cancel control is
 * clicked.
 */
package pad.setup.listeners;

import android.app.Activity;
import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginCancelClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginCancelClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity padSetupPasswordLoginActivity = this.activity;
        // The result is set before finish so that the launching activity receives
        // RESULT_FIRST_USER rather than the default.
        padSetupPasswordLoginActivity.setResult(Activity.RESULT_FIRST_USER);
        padSetupPasswordLoginActivity.finish();
    }
}
