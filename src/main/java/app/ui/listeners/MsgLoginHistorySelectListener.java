/*
 * Handles the account-history dropdown on the message login screen. Opening the popup clears focus
 * and reports the click. Selecting an entry sets the region code and the account prefix. Deleting
 * an entry reports it, saves the account under 3001 and drops it from history lists 2 and 3.
 * Unlike LoginHistorySelectListener, it passes no login-mode flag to the presenter.
 */
package app.ui.listeners;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

/** 设置账户输入框下拉选项监听 */
public final class MsgLoginHistorySelectListener implements SpinnerEditView.ItemSelectionListener {

  public final LoginMsgCommonActivity activity;

  public MsgLoginHistorySelectListener(LoginMsgCommonActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPopupVisibilityChanged(boolean visible) {
    // Closing the popup does nothing here.
    if (visible) {
      LoginMsgCommonActivity activity = this.activity;
      if (activity.getCurrentFocus() != null) {
        activity.getCurrentFocus().clearFocus();
      }
      activity.presenter.reportHistoryAccountClick();
    }
  }

  @Override
  public final void onItemSelected(AccountHistoryBean bean) {
    String regionCode = bean.getPhoneAreaCode();
    LoginMsgCommonActivity activity = this.activity;
    // Unlike the password screen, focus is not moved to the account field after selection.
    activity.updateRegionCode(regionCode);
    activity.accountInput.updateCountryPrefix(regionCode);
    activity.presenter.reportHistoryItemClick();
  }

  @Override
  public final void onItemDeleted(AccountHistoryBean bean) {
    LoginMsgCommonActivity activity = this.activity;
    activity.presenter.reportHistoryItemDelete();
    String account = bean.getAccountHistory();
    LoginHistoryDBImpl.saveInputAccount(3001, account);
    LoginHistoryManager loginHistoryManager = LoginHistoryManager.getInstance();
    // Only lists 2 and 3 are cleared for this screen; other history lists keep the entry.
    loginHistoryManager.removeHistory(2, bean);
    loginHistoryManager.removeHistory(3, bean);
  }
}
