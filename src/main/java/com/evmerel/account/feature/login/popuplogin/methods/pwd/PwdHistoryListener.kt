/*
 * Handles the account history dropdown of the password login fragment. Opening the dropdown sets
 * the popup delay, hides the keyboard and reports the click. Picking an entry copies its area code
 * into the phone input. Deleting an entry reports it, saves the account under 4001 and removes it
 * from the history lists chosen by login mode.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd

import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl
import com.evmerel.account.base.widget.SpinnerEditView

class PwdHistoryListener(
    private val fragment: PopupLoginPwdFragment,
    private val spinner: SpinnerEditView
) : SpinnerEditView.ItemSelectionListener {

    override fun onPopupVisibilityChanged(isChecked: Boolean) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("HistoryToggleButtonClick, isCheck ", "PopupLoginPwdFragment", isChecked)
        if (isChecked) {
            // The popup waits 400 ms when the keyboard was up and 100 ms otherwise; the delay is
            // set before hideInputKeyboard runs.
            val dl = if (fragment.isKeyboardShowing()) 400L else 100L
            spinner.setPopWindowDelayTime(dl)
            fragment.hideInputKeyboard()
            fragment.presenter?.reportHistoryPwdClick(fragment.isPhoneLogin)
        }
    }

    override fun onItemSelected(accountHistoryBean: AccountHistoryBean) {
        if (fragment.isPhoneLogin) {
            fragment.setRegionCode(accountHistoryBean.phoneAreaCode)
            fragment.accountInput?.updateCountryPrefix(accountHistoryBean.phoneAreaCode)
        }
        fragment.presenter?.reportHistoryPwdItemClick(fragment.isPhoneLogin)
    }

    override fun onItemDeleted(accountHistoryBean: AccountHistoryBean) {
        fragment.presenter?.reportHistoryPwdItemDelete(fragment.isPhoneLogin)
        // This save runs for both login modes, before the entry is removed.
        LoginHistoryDBImpl.saveInputAccount(4001, accountHistoryBean.accountHistory)
        if (fragment.isPhoneLogin) {
            // Phone login removes the entry from lists 0 and 3, while account login removes it
            // only from list 1.
            LoginHistoryManager.getInstance().removeHistory(0, accountHistoryBean)
            LoginHistoryManager.getInstance().removeHistory(3, accountHistoryBean)
        } else {
            LoginHistoryManager.getInstance().removeHistory(1, accountHistoryBean)
        }
    }
}
