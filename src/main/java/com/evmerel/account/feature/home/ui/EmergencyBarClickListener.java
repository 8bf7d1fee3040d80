/*
 * Handles taps on the home screen's urgent to-do bar. If the main activity has no presenter, the
 * tap does nothing. If the presenter reports that a phone must be bound, a message is shown and
 * nothing else happens. Otherwise a click trace event carrying the pending item types is reported,
 * and the urgent schedule list screen is opened.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 紧急待办bar点击监听
 */
public final class EmergencyBarClickListener implements View.OnClickListener {
    public final AccountMainActivity activity;

    public EmergencyBarClickListener(AccountMainActivity accountMainActivity) {
        this.activity = accountMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Without a presenter neither the report nor the navigation below runs, so the tap is
        // silently dropped.
        if (this.activity.mPresenter == null) {
            return;
        }
        // needBindPhone is a static check, so it does not depend on the presenter instance read
        // below.
        if (AccountMainPresenter.needBindPhone()) {
            this.activity.showMessage("");
            return;
        }
        AccountMainPresenter accountMainPresenter = this.activity.mPresenter;
        BaseDialogActivity context = accountMainPresenter.activity;
        // When the presenter has no activity the report is skipped, but the schedule list screen
        // is still opened below.
        if (context != null) {
            HashMap<String, String> params = context.getCommonParams();
            List<Integer> list = accountMainPresenter.todoItemTypes;
            // A null type list is sent as an empty string; otherwise List.toString() is used, so
            // types 1 and 3 become "[1, 3]".
            if (list != null) {
                params.put("todo_items_type", list.toString());
            } else {
                params.put("todo_items_type", "");
            }
            ReportHelper reportHelper = accountMainPresenter.reporter;
            reportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_MAIN_EMERGENCY_BAR_CLICK, params);
        }
        this.activity.startActivity(new Intent(this.activity, EmergencyScheduleListActivity.class));
    }
}
