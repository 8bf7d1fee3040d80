/*
 * Handles the saved-account dropdown on the password login screen, which serves both phone and
 * email modes. Opening, picking and deleting each send a trace report tagged page_type "1" in
 * phone mode or "2" in email mode. These reports go out only while the presenter still has a view
 * to supply the common params. Picking copies the area code in phone mode, and deleting also
 * updates the history database and the history manager.
 */
package app.pad.login;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

import java.util.HashMap;

import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

public final class PasswordLoginHistoryListener implements SpinnerEditView.ItemSelectionListener {
    
    public final PadPasswordLoginActivity activity;

    public PasswordLoginHistoryListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPopupVisibilityChanged(boolean isCheck) {
        // Recorded on both open and close; only opening logs, hides the keyboard and sends a
        // report.
        activity.historyToggleCheck = isCheck;
        if (isCheck) {
            CommonUtils.logByMode("LoginActivityNewVersion", "HistoryToggleButtonClick, isCheck " + isCheck);
            activity.hideSoftInput();
            PasswordLoginPresenter presenter = activity.presenter;
            boolean isPhoneLogin = activity.isPhoneLogin;
            ExtendedLoginView view = presenter.view;
            // A null view means no params can be built, so the report is skipped and the rest of
            // the method still runs.
            if (view != null) {
                HashMap<String, String> map = view.getCommonParams();
                MapUtils.put("page_type", isPhoneLogin ? "1" : "2", map);
                ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_PWD_CLICK;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
        }
    }

    @Override
    public final void onItemSelected(AccountHistoryBean item) {
        if (activity.isPhoneLogin) {
            // In email mode the region field is left untouched.
            activity.regionPhoneText.setText(item.getPhoneAreaCode());
        }
        PasswordLoginPresenter presenter = activity.presenter;
        boolean isPhoneLogin = activity.isPhoneLogin;
        ExtendedLoginView view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            MapUtils.put("page_type", isPhoneLogin ? "1" : "2", map);
            ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_PWD_ITEM_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }

    @Override
    public final void onItemDeleted(AccountHistoryBean item) {
        PasswordLoginPresenter presenter = activity.presenter;
        boolean isPhoneLogin = activity.isPhoneLogin;
        ExtendedLoginView view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            MapUtils.put("page_type", isPhoneLogin ? "1" : "2", map);
            ReportConstants constants = ReportConstants.HISTORY_ACCOUNT_PWD_ITEM_DELETE;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        // Saves the deleted account under 4001 in both modes, where the SMS screen uses 3001.
        LoginHistoryDBImpl.saveInputAccount(4001,
                item.getAccountHistory());
        // Phone mode removes the entry from history lists 0 and 3, while email mode removes it
        // only from list 1; the numbers are passed as they are.
        if (activity.isPhoneLogin) {
            LoginHistoryManager.getInstance().removeHistory(0, item);
            LoginHistoryManager.getInstance().removeHistory(3, item);
        } else {
            LoginHistoryManager.getInstance().removeHistory(1, item);
        }
    }
}
