/*
 * Flips the phone register screen's policy check box each time the watched view is clicked:
 * checked becomes unchecked, and unchecked becomes checked.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class PhoneRegisterCheckClickListener implements View.OnClickListener {
    public final PhoneRegisterActivity activity;

    public PhoneRegisterCheckClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PhoneRegisterActivity phoneRegisterActivity = this.activity;
        boolean isChecked = phoneRegisterActivity.policyCheckBox.isChecked();
        phoneRegisterActivity.policyCheckBox.setChecked(!isChecked);
    }
}
