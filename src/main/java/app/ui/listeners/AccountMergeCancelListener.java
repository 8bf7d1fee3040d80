/*
 * Handles the cancel button of the account-merge dialog. It reports a cancel-click trace event
 * through the presenter's activity when one is attached, then dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.AccountMergePresenter;
import com.evmerel.account.feature.login.ui.AccountMergeActivity;

public final class AccountMergeCancelListener implements DialogInterface.OnClickListener {
    public final AccountMergeActivity activity;

    public AccountMergeCancelListener(AccountMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountMergePresenter accountMergePresenter = activity.presenter;
        // When the presenter holds no activity, the event is skipped, because its report
        // parameters come from that activity. The dialog is dismissed either way.
        if (accountMergePresenter.activity != null) {
            ReportSingleton.getInstance().getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.WECHAT_UNBIND_CANCEL_CLICK, accountMergePresenter.activity.getReportParams());
        }
        dialog.dismiss();
    }
}
