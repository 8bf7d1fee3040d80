/*
 * Shows the skip dialog on click; the retry listener makes the same call, and the skip button does
 * too after its reporting.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginRefreshClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginRefreshClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSkipDialog();
	}
}
