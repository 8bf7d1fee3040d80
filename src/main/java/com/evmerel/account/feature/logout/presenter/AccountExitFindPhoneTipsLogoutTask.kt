package com.evmerel.account.feature.logout.presenter

import com.vivo.ic.BaseLib

import com.evmerel.account.feature.logout.task.LogoutTask

// Factory that creates the presenter's LogoutTask
private object AccountExitFindPhoneTipsLogoutTask : () -> LogoutTask {
    /**
     * Each call builds a new LogoutTask bound to BaseLib's context.
     */
    override fun invoke() = LogoutTask(BaseLib.getContext())
}
