/*
 * Turns the local account deletion result of a background logout into a reported result code: 1 on
 * success, after which every activity is finished, and -99999 on failure.
 */
package com.evmerel.account.feature.logout.task;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.utils.ActivityStack;

public final class LogoutBackgroundResultListener implements IAccountLogoutInterface.ResultCallback {
    private final LogoutBackgroundTask task;
    private final IAccountLogoutInterface.ProgressCallback callback;

    public LogoutBackgroundResultListener(LogoutBackgroundTask task, IAccountLogoutInterface.ProgressCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            task.reportLogoutResult(1, callback);
            ActivityStack.getInstance().finishAll();
        } else {
            task.reportLogoutResult(-99999, callback);
        }
    }

}
