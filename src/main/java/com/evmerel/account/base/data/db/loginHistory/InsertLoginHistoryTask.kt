/*
 * Wraps one insert of the given LoginHistory into the shared database as a SafeRunnable that can
 * be handed to an executor.
 */
package com.evmerel.account.base.data.db.loginHistory

import com.evmerel.account.base.utils.SafeRunnable

class InsertLoginHistoryTask(private val loginHistory: LoginHistory) : SafeRunnable() {
    override fun safeRun() {
        LoginHistoryDatabase.getDatabase().loginHistoryDao().insertLoginHistory(loginHistory)
    }
}
