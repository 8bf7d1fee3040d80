/*
 * Flips the password login screen's privacy checkbox on each click, so tapping this view acts like
 * tapping the box and fires the box's change listener.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

public final class PasswordLoginToggleClickListener implements View.OnClickListener {
    public final PadPasswordLoginActivity activity;

    public PasswordLoginToggleClickListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.policyCheckBox.setChecked(!activity.policyCheckBox.isChecked());
    }
}
