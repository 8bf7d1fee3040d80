/*
 * Closes the pad setup message-login screen on a click by calling finish() on the activity held
 * from construction.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginFinishClickListener implements View.OnClickListener {

	public final PadSetupMsgLoginActivity activity;

	public MsgLoginFinishClickListener(PadSetupMsgLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
