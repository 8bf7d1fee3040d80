/*
 * Handles the password-login "next" click. If the privacy checkbox state in isSpecialRom is set it
 * submits the login; otherwise it shows the check-privacy message through showResultCode.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginNextClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginNextClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        // isSpecialRom is written by PasswordLoginPrivacyCheckListener from the checkbox.
        if (padSetupPasswordLoginActivity.isSpecialRom) {
            padSetupPasswordLoginActivity.submitLogin();
        } else {
            // Code 1 and the check_privacy_toast string go to showResultCode, so nothing is
            // submitted until agreement.
            padSetupPasswordLoginActivity.showResultCode(1, padSetupPasswordLoginActivity.getString(R.string.check_privacy_toast));
        }
    }
}
