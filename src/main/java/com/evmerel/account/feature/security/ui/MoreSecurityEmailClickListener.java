/*
 * Handles a tap on the email entry of the more-security screen. It records a click trace event
 * built from the report parameters of the presenter's view, then opens the account security item
 * page. The presenter is read from the activity on each click rather than stored in the listener.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class MoreSecurityEmailClickListener implements View.OnClickListener {

    public final MoreSecuritySettingActivity activity;

    public MoreSecurityEmailClickListener(MoreSecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MoreSecuritySettingPresenter presenter = activity.mPresenter;
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "reportSecurityCenterEmailClick");
        BaseDialogActivity reportView = presenter.view;
        // When the presenter has no view, the event is skipped; the page below still opens either
        // way.
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_ACCOUNT_EMAIL_CLICK, map);
        }
        AccountSecurityItemActivity.startPage(activity, 3, "S02", null, null);
    }
}
