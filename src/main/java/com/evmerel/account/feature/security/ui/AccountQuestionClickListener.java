/*
 * Handles a tap on the account-question entry of the more-security-settings screen. It first logs
 * the tap. When the presenter still holds a view, it reports a click trace event built from that
 * view's report parameters. It then opens the security item page.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;

import java.util.HashMap;

public final class AccountQuestionClickListener implements View.OnClickListener {

	public final MoreSecuritySettingActivity activity;

	public AccountQuestionClickListener(MoreSecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MoreSecuritySettingActivity activity = this.activity;
		MoreSecuritySettingPresenter presenter = activity.mPresenter;
		CommonUtils.logByMode("MoreSecuritySettingPresenter", "reportSecurityCenterQuesClick");
		BaseDialogActivity view = presenter.view;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			ReportSingleton.getInstance();
			ReportConstants constants = ReportConstants.SECURITY_CENTER_ACCOUNT_QUESTION_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}
		// The page opens from the listener's own activity, not the presenter's view, so navigation
		// runs even when no view was set and no report was sent.
		AccountSecurityItemActivity.startPage(activity, 4, "S02", null, null);
	}
}
