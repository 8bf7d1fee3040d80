/*
 * Confirms the security event not-remind choice. It reports a click with button name 1 through the
 * list presenter and then runs the stored ignore action.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.SecurityEventIgnoreRunnable;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class SecurityEventNotRemindClickListener
        implements DialogInterface.OnClickListener {

    /**
     * Supplied by the caller and run once per click after reporting.
     */
    public final /* synthetic */ SecurityEventIgnoreRunnable action;
    public final /* synthetic */ SecurityEventListActivity activity;

    public SecurityEventNotRemindClickListener(SecurityEventListActivity securityEventListActivity, SecurityEventIgnoreRunnable securityEventIgnoreRunnable) {
        this.activity = securityEventListActivity;
        this.action = securityEventIgnoreRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SecurityEventListPresenter securityEventListPresenter = this.activity.presenter;
        BaseDialogActivity baseDialogActivity = securityEventListPresenter.activity;
        // Reporting is skipped when the presenter has no activity, but the action below still
        // runs.
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            params.put("button_name", "1");
            securityEventListPresenter.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_NOT_REMIND_BTN_CLICK, params);
        }
        // Runs after the report, so the event is recorded before the ignore step starts.
        this.action.run();
    }
}
