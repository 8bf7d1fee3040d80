/*
 * Handles the keep-login button on the exit info screen. When the presenter still has its view, it
 * reports a click trace event through the presenter's logout reporter, and then it calls
 * onBackPressed.
 */
package com.evmerel.account.feature.logout.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter;

public final class KeepLoginClickListener implements View.OnClickListener {
    public final AccountExitInfoActivity accountExitInfoActivity;

    public KeepLoginClickListener(AccountExitInfoActivity accountExitInfoActivity) {
        this.accountExitInfoActivity = accountExitInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountExitInfoActivity accountExitInfoActivity = this.accountExitInfoActivity;
        AccountExitInfoPresenter accountExitInfoPresenter = accountExitInfoActivity.presenter;
        ReportConstants reportConstants = ReportConstants.EXIT_INFO_ACTIVITY_KEEP_LOGIN_CLICK;
        if (accountExitInfoPresenter.view != null) {
            accountExitInfoPresenter.logoutReporter.reportTraceEvent(true, reportConstants, accountExitInfoPresenter.view.getCommonParams());
        }
        // Back is pressed even when the report was skipped because the view was null.
        accountExitInfoActivity.onBackPressed();
    }
}
