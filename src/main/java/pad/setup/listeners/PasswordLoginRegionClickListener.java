/*
 * Opens the region chooser from the password-login activity when the privacy checkbox state in
 * isSpecialRom is set; otherwise it shows the check-privacy message through showResultCode with
 * code 1.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class PasswordLoginRegionClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginRegionClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        if (padSetupPasswordLoginActivity.isSpecialRom) {
            // Started for a result with the activity as the caller, so the chosen region is
            // returned to the activity and not to this listener.
            ChoseRegionActivity.startForResult(padSetupPasswordLoginActivity, 1, 6);
        } else {
            // No chooser opens before agreement; the user sees only the check_privacy_toast
            // message.
            padSetupPasswordLoginActivity.showResultCode(1, padSetupPasswordLoginActivity.getString(R.string.check_privacy_toast));
        }
    }
}
