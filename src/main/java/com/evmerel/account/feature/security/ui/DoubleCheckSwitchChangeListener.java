/*
 * Reacts to the two-step check switch on the more-security-settings screen. Turning it on hands
 * off to the presenter's openDoubleCheck2. Turning it off first reports a close click when the
 * presenter has a view. It then routes to the double-check verification dialog and waits for its
 * result.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.ic.VLog;
import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.HashMap;

public final class DoubleCheckSwitchChangeListener implements VLoadingMoveBoolButton.d_2 {

	public final MoreSecuritySettingActivity activity;

	public DoubleCheckSwitchChangeListener(MoreSecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(boolean checked) {
		MoreSecuritySettingActivity activity = this.activity;
		// The progress layout goes into the row for both directions and before any presenter call,
		// so the row shows loading whichever way the switch moved.
		activity.mTwoAuthItem.setWidgetType(1);
		activity.mTwoAuthItem.setCustomWidgetView(R.layout.text_arrow_item_vprogressbat);
		if (checked) {
			activity.mPresenter.openDoubleCheck2();
		} else {
			MoreSecuritySettingPresenter presenter = activity.mPresenter;
			VLog.i("MoreSecuritySettingPresenter", "-----------closeDoubleCheck()------");
			CommonUtils.logByMode("MoreSecuritySettingPresenter", "reportCloseDoubleCheck");
			BaseDialogActivity view = presenter.view;
			if (view != null) {
				HashMap<String, String> map = view.getReportParams();
				ReportSingleton.getInstance();
				ReportConstants constants = ReportConstants.DC_CLOSE_BTN_CLICK;
				ReportHelper.reportTraceEvent(true, constants, map);
			}
			MoreSecuritySettingActivity settingActivity = presenter.view;
			// The dialog is opened from the presenter's view with verifyFrom set to 3. Its result
			// returns to that activity under request code 2006.
			ARouterWrapper.buildPostcard(settingActivity, "/feature_verify/DoubleCheckVerifyDialogActivity")
					.withInt("verifyFrom", 3).withTransition(0, 0).navigation(settingActivity, 2006);
		}
	}
}
