/*
 * Flips the scan login screen's privacy checkbox on each click, so tapping this view acts like
 * tapping the box and fires the box's change listener.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;

public final class ScanLoginToggleClickListener implements View.OnClickListener {
    public final PadScanLoginActivity activity;

    public ScanLoginToggleClickListener(PadScanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.policyCheckBox.setChecked(!activity.policyCheckBox.isChecked());
    }
}
