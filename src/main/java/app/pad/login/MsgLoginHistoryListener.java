/*
 * Handles the saved-account dropdown on the SMS login screen: opening it, picking an entry and
 * deleting an entry. Each event sends a trace report built from a fresh map of the presenter's
 * report params. Opening also hides the keyboard. Picking copies the entry's area code into the
 * region field. Deleting also writes to the login history database and removes the entry from the
 * history manager.
 */
package app.pad.login;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.pad.common.presenter.MsgVerifyLoginPresenter;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class MsgLoginHistoryListener implements SpinnerEditView.ItemSelectionListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginHistoryListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPopupVisibilityChanged(boolean isCheck) {
        // Stored on every popup change, open or closed, so the screen knows whether the list is
        // showing; only opening hides the keyboard and sends a report.
        activity.historyToggleCheck = isCheck;
        if (isCheck) {
            activity.hideSoftInput();
            MsgVerifyLoginPresenter presenter = activity.presenter;
            HashMap<String, String> map = presenter.newReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_MSG_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }

    @Override
    public final void onItemSelected(AccountHistoryBean item) {
        // Only the area code field is set here.
        activity.regionCodeText.setText(item.getPhoneAreaCode());
        MsgVerifyLoginPresenter presenter = activity.presenter;
        HashMap<String, String> map = presenter.newReportParams();
        ReportSingleton.getInstance();
        ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_MSG_ITEM_CLICK;
        ReportHelper.reportTraceEvent(true, constants, map);
    }

    @Override
    public final void onItemDeleted(AccountHistoryBean item) {
        MsgVerifyLoginPresenter presenter = activity.presenter;
        HashMap<String, String> map = presenter.newReportParams();
        ReportSingleton.getInstance();
        ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_MSG_ITEM_DELETE;
        ReportHelper.reportTraceEvent(true, constants, map);
        // Saves the deleted entry's account under 3001, then removes the entry from history list
        // 2; both numbers are passed as they are.
        LoginHistoryDBImpl.saveInputAccount(3001,
                item.getAccountHistory());
        LoginHistoryManager.getInstance().removeHistory(2, item);
    }
}
