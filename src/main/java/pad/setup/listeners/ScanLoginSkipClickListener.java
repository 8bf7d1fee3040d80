/*
 * Handles the skip button on the scan login screen: a rapid-click guard, an optional report, then
 * the skip dialog.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class ScanLoginSkipClickListener implements View.OnClickListener {

	public final PadSetupScanLoginActivity activity;

	public ScanLoginSkipClickListener(PadSetupScanLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!FunctionUtils.isNotRapidClick()) {
			return;
		}
		PadSetupScanLoginActivity activity=this.activity;
		// The click is reported only when scan login consent is on and the presenter view exists;
		// the dialog is shown on every tap that passes the guard.
		if (activity.isScanLoginEnabled && activity.loginPresenter.view != null) {
			HashMap<String, String> mParams = activity.loginPresenter.view.getCommonParams();
			ReportSingleton.getInstance();
			ReportHelper.reportTraceEvent(true, ReportConstants.SCAN_LOGIN_SKIP_BTN_CLICK, mParams);
		}
		activity.showSkipDialog();
	}
}
