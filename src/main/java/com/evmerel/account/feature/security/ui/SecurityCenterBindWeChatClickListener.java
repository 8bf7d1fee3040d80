/*
 * Handles the bind-WeChat entry of the security center. It reports the click when the presenter
 * has an activity, then opens the OAuth management screen from that same activity.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;

import java.util.HashMap;

public final class SecurityCenterBindWeChatClickListener implements View.OnClickListener {

	public final SecurityCenterActivity activity;

	public SecurityCenterBindWeChatClickListener(SecurityCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SecurityCenterActivity activity = this.activity;
		SecurityCenterPresenter presenter = activity.presenter;
		BaseDialogActivity view = presenter.activity;
		if (view != null) {
			HashMap<String, String> map = view.getReportParams();
			ReportSingleton.getInstance();
			ReportConstants constants = ReportConstants.SECURITY_BIND_WECHAT_CLICK;
			ReportHelper.reportTraceEvent(true, constants, map);
		}
		// The presenter's activity is read again and checked for null. With no activity, the tap
		// neither reports nor navigates, and nothing throws.
		BaseDialogActivity context = activity.presenter.activity;
		if (context != null) {
			context.startActivity(new Intent(context, OauthManagerActivity.class));
		}
	}
}
