/*
 * Adapts a logout result callback to a LogoutTask.Listener: whatever isSuccessLogOut holds,
 * onResult calls onLogoutFailed with 0, and it does nothing when no listener was given.
 */
package com.evmerel.account.feature.logout.task;

import com.evmerel.account.base.abs.IAccountLogoutInterface;

public final class LogoutResultCallback implements IAccountLogoutInterface.ResultCallback {

    public final LogoutTask.Listener result;

    public LogoutResultCallback(LogoutTask.Listener result) {
        this.result = result;
    }

    @Override
    public void onResult(boolean isSuccessLogOut) {
        if (result != null) {
            result.onLogoutFailed(0);
        }
    }
}
