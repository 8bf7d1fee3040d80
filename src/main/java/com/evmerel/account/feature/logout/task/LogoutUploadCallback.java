/*
 * Continues the logout once the E2eeWrapper exit step reports back: onResult2 logs the timeout and
 * success flags, restores the device name, then asks AccountDeletionManager to delete the account
 * with the task's logoutToken and routes that result through LogoutResultCallback to the listener.
 */
package com.evmerel.account.feature.logout.task;

import android.content.Context;

import account.AccountDeletionManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.vivo.ic.VLog;

public final class LogoutUploadCallback implements E2eeWrapper.ExitResultCallback {
    public final LogoutTask logoutTask;
    public final Context context;
    public final LogoutTask.Listener resultCallback;

    public LogoutUploadCallback(LogoutTask task, LogoutTask.Listener resultCallback, Context context) {
        this.logoutTask = task;
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult2(boolean isTimeOut, boolean isSuccess) {
        VLog.i("LogoutTask", "notifyUploadE2EE isTimeOut:" + isTimeOut + ", isSuccess:" + isSuccess);
        // Runs whatever the two flags say; neither a timeout nor a failure stops the deletion
        // below.
        UploadDeviceNameTask.restoreChangeDeviceName(context);
        AccountDeletionManager.deleteAccount3(
                logoutTask.logoutToken,
                true,
                new LogoutResultCallback(resultCallback)
        );
    }
}
