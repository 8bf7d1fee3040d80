/*
 * Routes a click on the password-login activity's back control to that activity's onBackPressed,
 * so it behaves like a system back press there.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginBackClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginBackClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
