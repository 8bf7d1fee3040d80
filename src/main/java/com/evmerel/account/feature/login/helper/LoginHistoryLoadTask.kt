/*
 * Builds a list of at most five recent login accounts, with no account repeated, and hands it to
 * the login view. It first reads database rows for the given login types, then appends entries
 * from LoginHistoryManager for each account type, skipping any account already added from either
 * source. It then posts the result in a new UpdateHistoryTask through the handler from
 * MainHandlerHolder, and that task calls onHistoryLoaded or onReset depending on whether any entry
 * was found.
 */
package com.evmerel.account.feature.login.helper

import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.data.db.loginHistory.LoginHistory
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDatabase
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.feature.login.mvp.AccountLoginView
import com.evmerel.account.feature.login.presenter.LoginPresenter
import app.switchui.CommonUtils

class LoginHistoryLoadTask(
    private val loginTypeList: ArrayList<Int>,
    private val accountTypes: ArrayList<Number>,
    private val presenter: LoginPresenter
) : SafeRunnable() {
    public override fun safeRun() {
        val historyBeans = ArrayList<AccountHistoryBean>()
        var result: List<AccountHistoryBean> = historyBeans
        // Accounts already added, so each one appears only once
        val adds: MutableSet<String> = HashSet<String>()
        // takeIf turns an empty query result into null, so the database loop is skipped and only
        // manager entries can fill the list.
        val loginHistoryList: ArrayList<LoginHistory>? = LoginHistoryDatabase.getDatabase().loginHistoryDao()
            .queryByLoginTypes(this.loginTypeList).takeIf { it.isNotEmpty() }
        if (loginHistoryList != null) {
            val historyIterator = loginHistoryList.iterator()

            while (historyIterator.hasNext()) {
                val loginHistory = historyIterator.next()
                // Rows whose account reads back as null from getStringOrNull are dropped without
                // being marked as added.
                val account = FunctionUtils.getStringOrNull(loginHistory.account)
                if (account != null && !adds.contains(account)) {
                    adds.add(account)
                    var areaCode = loginHistory.areaCode
                    // The area code is kept only for accounts that are digits apart from spaces; a
                    // null code, or the text "null", becomes
                    // empty.
                    if (areaCode == null || !apk.zip.CommonUtils.isDigitsIgnoringSpaces(account) || areaCode == "null") {
                        areaCode = ""
                    }

                    historyBeans.add(
                        AccountHistoryBean(
                            account,
                            areaCode
                        )
                    )
                }
            }
        }

        // Manager entries come after all database entries, so the database accounts win when the
        // list is trimmed to five. For example, database accounts a and b plus manager accounts b
        // and c give a, b, c, with the second b skipped.
        val typeIterator: Iterator<Number> = this.accountTypes.iterator()

        while (typeIterator.hasNext()) {
            val accountType = typeIterator.next().toInt()
            val beansByType: List<AccountHistoryBean>? = LoginHistoryManager.getInstance()
                .getHistoryByType(accountType)
            if (beansByType != null && !beansByType.isEmpty()) {
                val beanIterator = beansByType.iterator()

                while (beanIterator.hasNext()) {
                    val historyBean = beanIterator.next()
                    val history = historyBean.accountHistory
                    if (history != null && !adds.contains(history)) {
                        adds.add(history)
                        var areaCode = historyBean.phoneAreaCode
                        // Unlike the database path, the area code is kept here whatever the
                        // account looks like; only null and the text null are cleared.
                        if (areaCode == null || areaCode == "null") {
                            areaCode = ""
                        }

                        historyBeans.add(
                            AccountHistoryBean(
                                history,
                                areaCode
                            )
                        )
                    }
                }
            }
        }

        // Only the first five entries are shown.
        if (historyBeans.size > 5) {
            // take returns a new list, so with seven collected entries only the first five are
            // posted; otherwise result still points at historyBeans itself.
            result = historyBeans.take(5)
        }

        MainHandlerHolder.getMainHandler().post(UpdateHistoryTask(presenter, result))
    }

    class UpdateHistoryTask(
        private val presenter: LoginPresenter,
        private val histories: List<AccountHistoryBean>
    ) : SafeRunnable() {
        /**
         * Nothing happens if the presenter's view is null when this runs; otherwise the view is
         * cast to AccountLoginView and receives either the list or, for an empty list, onReset.
         */
        public override fun safeRun() {
            val loginPresenter = presenter
            if (loginPresenter.view != null) {
                if (histories.size > 0) {
                    (loginPresenter.view as AccountLoginView).onHistoryLoaded(histories)
                } else {
                    (loginPresenter.view as AccountLoginView).onReset()
                }
            }
        }
    }
}
