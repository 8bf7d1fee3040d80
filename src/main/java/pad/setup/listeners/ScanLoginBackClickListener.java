/*
 * Sends the back button on the scan login screen to the activity's onBackPressed, so it matches
 * the system back key.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginBackClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginBackClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
