/*
 * Focus-change listener for the password-login activity's edit views. It reads none of the
 * activity's fields and acts only on gaining focus, by reading the current system time.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordLoginFocusLogListener implements CustomEditView.FocusChangeListener {
    /**
     * Held as a strong reference, so the activity stays reachable while any edit view keeps this
     * listener.
     */
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginFocusLogListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.FocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            System.currentTimeMillis();
        }
    }
}
