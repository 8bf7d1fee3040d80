/*
 * Reacts to the login screen's account-history dropdown. Opening the popup clears focus and
 * reports the click. Picking an entry applies its area code to the region and the account field.
 * Deleting an entry reports it, saves the account under 4001 and removes it from history lists 0,
 * 1 and 3. Each report passes activity.phoneLogin to the presenter.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

/** 账号历史下拉列表监听 */
public final class LoginHistorySelectListener implements SpinnerEditView.ItemSelectionListener {

  public final LoginActivityNewVersion activity;

  public LoginHistorySelectListener(LoginActivityNewVersion activity) {
    this.activity = activity;
  }

  @Override
  public void onPopupVisibilityChanged(boolean isCheck) {
    androidx.fragment.app.BuilderParamLogHelpers.logValue("HistoryToggleButtonClick, isCheck ", "LoginActivityNewVersion", isCheck);
    // Only opening the popup does work here; closing it just logs.
    if (isCheck) {

      LoginActivityNewVersion activity = this.activity;
      View currentFocus = activity.getCurrentFocus();
      // True when some view holds focus; that focus is cleared before the dropdown shows.
      boolean isEmpty = currentFocus != null;
      if (isEmpty) {
        currentFocus.clearFocus();
      }
      activity.presenter.reportHistoryPwdClick(activity.phoneLogin);
    }
  }

  @Override
  public void onItemSelected(AccountHistoryBean value) {
    String areaCode = value.getPhoneAreaCode();

    int defaultFlag = LoginActivityNewVersion.DEFAULT_FLAG;

    LoginActivityNewVersion activity = this.activity;
    // The region is set before the account field's prefix is updated, and focus moves to the
    // account field afterwards.
    activity.setRegionPhone(areaCode);
    activity.accountInput.updateCountryPrefix(areaCode);
    activity.accountInput.requestFocus();
    activity.presenter.reportHistoryPwdItemClick(activity.phoneLogin);
  }

  @Override
  public void onItemDeleted(AccountHistoryBean bean) {

    LoginActivityNewVersion activity = this.activity;
    activity.presenter.reportHistoryPwdItemDelete(activity.phoneLogin);
    LoginHistoryDBImpl.saveInputAccount(4001, bean.getAccountHistory());

    // The same bean is removed from three separate history lists; any list not named here keeps
    // it.
    LoginHistoryManager.getInstance().removeHistory(0, bean);
    LoginHistoryManager.getInstance().removeHistory(1, bean);
    LoginHistoryManager.getInstance().removeHistory(3, bean);
  }
}
