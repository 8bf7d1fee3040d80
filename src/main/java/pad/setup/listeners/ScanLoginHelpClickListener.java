/*
 * Starts the login activity from the scan page through the activity's static startLoginActivity;
 * the tip listener makes the same call.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginHelpClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginHelpClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupScanLoginActivity.startLoginActivity(activity);
	}
}
