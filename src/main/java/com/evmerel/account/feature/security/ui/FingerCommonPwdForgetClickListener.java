/*
 * Handles the forget-password link of the fingerprint-password verification screen. It opens the
 * find-password flow with the argument "2". Then, if the presenter still has an activity, it
 * reports the forget click, adding the verification type and widget state to the report
 * parameters. Unlike cancel, it leaves this screen open.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.FingerCommonPwdVerifyPresenter;

import java.util.HashMap;

public final class FingerCommonPwdForgetClickListener implements View.OnClickListener {

	public final FingerCommonPwdVerifyActivity activity;

	public FingerCommonPwdForgetClickListener(FingerCommonPwdVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FingerCommonPwdVerifyActivity activity = this.activity;
		// Navigation comes before reporting, so it runs even when the presenter has no activity.
		FindPasswordNavigator.openFindPassword(activity, "2");
		FingerCommonPwdVerifyPresenter presenter = activity.presenter;
		BaseDialogActivity view = presenter.activity;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			map.put("type", String.valueOf(presenter.verifyType));
			androidx.fragment.app.BuilderParamLogHelpers.putString(presenter.widgetState, "widget_state", map);
			ReportConstants constants = ReportConstants.FINGER_PWD_FORGET_BTN_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}
	}
}
