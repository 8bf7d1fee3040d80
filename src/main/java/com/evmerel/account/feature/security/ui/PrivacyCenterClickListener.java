/*
 * Opens the privacy center from the security center screen. It logs the tap and, when the
 * presenter has an activity, reports a privacy-center click with that activity's report
 * parameters. The privacy center is then started from this listener's own activity, so it opens
 * even when no report was made.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;

import java.util.HashMap;

public final class PrivacyCenterClickListener implements View.OnClickListener {

	public final SecurityCenterActivity activity;

	public PrivacyCenterClickListener(SecurityCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SecurityCenterActivity activity = this.activity;
		SecurityCenterPresenter presenter = activity.presenter;
		CommonUtils.logByMode("SecurityCenterPresenter", "reportPrivacyCenterClick");
		BaseDialogActivity view = presenter.activity;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			ReportSingleton.getInstance();
			ReportConstants constants = ReportConstants.PRIVACY_CENTER_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}

		// A plain intent with no extras is enough to open the screen.
		Intent intent = new Intent(activity, PrivacyCenterActivity.class);
		activity.startActivity(intent);
	}
}
