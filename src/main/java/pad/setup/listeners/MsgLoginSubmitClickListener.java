/*
 * Submits an SMS login: the privacy check, the phone check and the code check run in that order,
 * and the presenter logs in only when all three pass.
 */
package pad.setup.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

import apk.zip.CommonUtils;

public final class MsgLoginSubmitClickListener implements View.OnClickListener {

	public final PadSetupMsgLoginActivity activity;

	public MsgLoginSubmitClickListener(PadSetupMsgLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PadSetupMsgLoginActivity activity=this.activity;
		if (!activity.mIsSimpleMode){
			activity.showResultCode(0, activity.getString(R.string.check_privacy_toast));
			return;
		}
		String text = activity.mAccountInputView.getText();
		String text2 = activity.mVerifyInputView.getText();
		// checkPhoneInput is given the activity, so any feedback for a bad number comes from
		// there; this listener just stops.
		if (!CommonUtils.checkPhoneInput(activity, text)) {
			return;
		}
		// An empty verification code switches the layout to the verify-input prompt in mode 0
		// instead of sending.
		if (TextUtils.isEmpty(text2)) {
			activity.setLayoutMode(R.string.register_account_verify_input, 0);
			return;
		}
		String text3 = activity.mRegionCodeText.getText().toString();
		// The region code is read only after validation, then passed through stripPlusPrefix along
		// with the phone number and code.
		activity.setAccountName(null);
		activity.mPresenter.loginBySms(text, CommonUtils.stripPlusPrefix(text3), text2, null);
	}
}
