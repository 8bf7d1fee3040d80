/*
 * Starts the login activity from the scan page's tip control, the same call the help listener
 * makes.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginTipClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginTipClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupScanLoginActivity.startLoginActivity(activity);
	}
}
