/*
 * Updates the stored login history rows for one account. It looks up rows by login type and by the
 * value getBytesOrNull derives from openId, sets the profile fields on each row, and writes each
 * one back with insertLoginHistory. An empty result ends the run without writing anything.
 */
package com.evmerel.account.feature.login.helper

import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDatabase
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.SafeRunnable

class UpdateLoginHistoryTask(private val type: Int, private val openId: String, private val nickname: String, private val avatarUrl: String) : SafeRunnable() {
    public override fun safeRun() {
        // The query matches on the value returned by getBytesOrNull, not on the raw openId.
        val encryptedOpenId = FunctionUtils.getBytesOrNull(openId)
        val loginHistories = LoginHistoryDatabase.getDatabase().loginHistoryDao()
            .queryByAccount(this.type, encryptedOpenId).takeIf { it.isNotEmpty() } ?: return
        for (loginHistory in loginHistories) {
            loginHistory.avatarUrl = nickname
            loginHistory.nickName = avatarUrl
            LoginHistoryDatabase.getDatabase().loginHistoryDao().insertLoginHistory(loginHistory)
        }
    }
}
