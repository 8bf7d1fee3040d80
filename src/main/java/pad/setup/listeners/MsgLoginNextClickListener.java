/*
 * Handles the get-code button of the message login screen: it checks mIsSimpleMode, validates the
 * phone number, then asks the presenter for a verification code.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

import apk.zip.CommonUtils;

public final class MsgLoginNextClickListener implements View.OnClickListener {

	public final PadSetupMsgLoginActivity activity;

	public MsgLoginNextClickListener(PadSetupMsgLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupMsgLoginActivity activity=this.activity;
		// Without mIsSimpleMode the privacy prompt is shown with result code 0 and no request is
		// sent.
		if (!activity.mIsSimpleMode){
			activity.showResultCode(0, activity.getString(R.string.check_privacy_toast));
			return;
		}
		// While mCountTime is positive, the countdown view is reset before the new request.
		if(activity.mCountTime > 0){
			activity.mGetCodeTimerView.resetCountdown();
		}
		String text = activity.mAccountInputView.getText();
		if (CommonUtils.checkPhoneInput(activity, text)) {
			String text2 = activity.mRegionCodeText.getText().toString();
			// Clears the stored account name, then sends the phone text and the region code after
			// stripPlusPrefix, with two null extra arguments.
			activity.setAccountName(null);
			activity.mPresenter.requestVerifyCode(text, CommonUtils.stripPlusPrefix(text2), null , null);
		}
	}
}
