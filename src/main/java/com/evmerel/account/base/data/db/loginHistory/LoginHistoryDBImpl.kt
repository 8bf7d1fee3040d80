/*
 * Offers static entry points that write login history away from the calling code. Each method
 * wraps its DAO call in a SafeRunnable and submits it to ThreadPools.getSingleExecutor(), so the
 * database change happens inside that task. refreshLastLogoutTime drops a null openid.
 * saveInputAccount picks which column of the newest history for a loginType receives the typed
 * account.
 */
package com.evmerel.account.base.data.db.loginHistory

import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.ThreadPools
import apk.zip.CommonUtils

/**
 * The stored account value is always FunctionUtils.getBytesOrNull of the input, never the raw text.
 */
object LoginHistoryDBImpl {

    /**
     * 在单线程池中插入一条登录历史
     */
    @JvmStatic
    fun insertLoginHistory(loginHistory: LoginHistory) {
        ThreadPools.getSingleExecutor().execute(InsertLoginHistoryTask(loginHistory))
    }

    /**
     * 在单线程池中把该openid所有登录历史的最后登出时间刷新为当前时间
     */
    @JvmStatic
    fun refreshLastLogoutTime(openid: String?) {
        // No openid matches no row, so there is nothing to refresh.
        if (openid == null) {
            return
        }
        // After the null check, openid is smart-cast to String, which RefreshLastLogoutTimeTask
        // needs because its constructor takes a non-null value.
        ThreadPools.getSingleExecutor().execute(RefreshLastLogoutTimeTask(openid))
    }

    /**
     * 根据loginType更新最近一条历史记录中用户输入的账号，账号加密后保存
     */
    @JvmStatic
    fun saveInputAccount(loginType: Int, inputAccount: String) {
        ThreadPools.getSingleExecutor().execute(object : SafeRunnable() {
            override fun safeRun() {
                when {
                    inputAccount.contains("@") -> LoginHistoryDatabase.getDatabase()
                        .loginHistoryDao().updateEmailAccount(
                            loginType,
                            FunctionUtils.getBytesOrNull(inputAccount)
                        )
                    CommonUtils.isDigitsIgnoringSpaces(inputAccount) -> LoginHistoryDatabase.getDatabase()
                        .loginHistoryDao().updatePhoneAccount(
                            loginType,
                            FunctionUtils.getBytesOrNull(inputAccount)
                        )
                    else -> LoginHistoryDatabase.getDatabase()
                        .loginHistoryDao().updateAccount(
                            loginType,
                            FunctionUtils.getBytesOrNull(inputAccount)
                        )
                }
            }
        })
    }
}
