/*
 * Opens the more-security-settings screen from the security center. It logs the tap and, when the
 * presenter has an activity, reports the click. It then builds an intent from the presenter's
 * state: the stored more-security-settings response as data and the associated phone as
 * associatePhone. The presenter's activity starts it.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;

import java.util.HashMap;

public final class MoreSecuritySetClickListener implements View.OnClickListener {

	public final SecurityCenterActivity activity;

	public MoreSecuritySetClickListener(SecurityCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SecurityCenterActivity activity = this.activity;
		SecurityCenterPresenter presenter = activity.presenter;
		CommonUtils.logByMode("SecurityCenterPresenter", "reportMoreSecuritySetClick");
		BaseDialogActivity view = presenter.activity;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			ReportSingleton.getInstance();
			ReportConstants constants = ReportConstants.MORE_SECURITY_SET_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}
		SecurityCenterPresenter currentPresenter = activity.presenter;
		// startActivity is called on this activity with no null check, so the presenter's activity
		// must be set by the time of a tap.
		BaseDialogActivity context = currentPresenter.activity;
		MoreSecuritySetRspBean data = currentPresenter.moreSecuritySet;
		String associatePhone = currentPresenter.associatePhone;
		Intent intent = new Intent(context, MoreSecuritySettingActivity.class);
		// The receiving screen reads these two extras back under the keys data and associatePhone.
		intent.putExtra("data", data);
		intent.putExtra("associatePhone", associatePhone);
		context.startActivity(intent);
	}
}
