/*
 * Shows the activity's skip dialog when the retry control is tapped, with no other state change.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginRetryClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginRetryClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSkipDialog();
	}
}
