/*
 * Writes the current time as lastLogoutTime on every row whose openid column equals
 * FunctionUtils.getBytesOrNull(openid), not the raw openid.
 */
package com.evmerel.account.base.data.db.loginHistory

import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.SafeRunnable

class RefreshLastLogoutTimeTask(private val openid: String) : SafeRunnable() {
    override fun safeRun() {
        LoginHistoryDatabase.getDatabase()
            .loginHistoryDao()
            .updateLastLogoutTime(System.currentTimeMillis(), FunctionUtils.getBytesOrNull(openid))
    }
}
