/*
 * Forwards a click to the activity's onBackPressed, so this button behaves like the system back
 * key on that screen.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupHasLoginActivity;

public final class HasLoginBackClickListener implements View.OnClickListener {

	public final PadSetupHasLoginActivity activity;

	public HasLoginBackClickListener(PadSetupHasLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
