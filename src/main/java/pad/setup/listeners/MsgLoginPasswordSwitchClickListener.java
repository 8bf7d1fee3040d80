/*
 * Switches from message login to password login: after a rapid-click guard it may report the
 * click, then opens the password screen for a result.
 */
package pad.setup.listeners;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class MsgLoginPasswordSwitchClickListener implements View.OnClickListener {

	public final PadSetupMsgLoginActivity activity;

	public MsgLoginPasswordSwitchClickListener(PadSetupMsgLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps in quick succession are dropped here, so the report and the activity start happen
		// at most once per accepted tap.
		if (!FunctionUtils.isNotRapidClick()) {
			return;
		}
		PadSetupMsgLoginActivity activity=this.activity;
		// The click is reported, with page_type "1", only in simple mode.
		if(activity.mIsSimpleMode){
			HashMap<String, String> mParams = activity.mPresenter.newReportParams();
			mParams.put("page_type", "1");
			ReportSingleton.getInstance();
			ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_PWD_LOGIN_CLICK, mParams);
		}
		// login_type "10003" and the authenticator response go to the password screen, and its
		// result returns to this activity under request code 3.
		Intent intent = new Intent(activity, PadSetupPasswordLoginActivity.class);
		intent.putExtra("login_type", "10003");
		intent.putExtra("accountAuthenticatorResponse",
				activity.authenticatorResponse);
		activity.startActivityForResult(intent, 3);
	}
}
