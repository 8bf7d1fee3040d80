/*
 * Handles the cancel button of the fingerprint-password verification screen. When the presenter
 * still has an activity, it reports a cancel click, adding the verification type and widget state
 * to that activity's report parameters. It then finishes the screen.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.FingerCommonPwdVerifyPresenter;

import java.util.HashMap;

public final class FingerCommonPwdCancelClickListener implements View.OnClickListener {

	public final FingerCommonPwdVerifyActivity activity;

	public FingerCommonPwdCancelClickListener(FingerCommonPwdVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FingerCommonPwdVerifyActivity activity = this.activity;
		FingerCommonPwdVerifyPresenter presenter = activity.presenter;
		BaseDialogActivity view = presenter.activity;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			// verifyType is turned into text so the map holds only strings, and the widget state
			// is added under widget_state through the helper.
			map.put("type", String.valueOf(presenter.verifyType));
			androidx.fragment.app.BuilderParamLogHelpers.putString(presenter.widgetState, "widget_state", map);
			ReportConstants constants = ReportConstants.FINGER_PWD_DIALOG_CANCEL_BTN_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}
		// Finishing happens whether or not a report was sent.
		activity.finish();
	}
}
