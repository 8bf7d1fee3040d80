/*
 * Opens the region picker from the message login screen, but only once the mIsSimpleMode check
 * passes.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class MsgLoginRegionClickListener implements View.OnClickListener {

	public final PadSetupMsgLoginActivity activity;

	public MsgLoginRegionClickListener(PadSetupMsgLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupMsgLoginActivity activity=this.activity;
		// The privacy prompt here uses result code 1, unlike code 0 in the next and submit
		// buttons.
		if (!activity.mIsSimpleMode){
			activity.showResultCode(1, activity.getString(R.string.check_privacy_toast));
			return;
		}
		ChoseRegionActivity.startForResult(activity, 1, 6);
	}
}
