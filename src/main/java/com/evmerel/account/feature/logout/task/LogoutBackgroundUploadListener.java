/*
 * Runs after the E2EE exit notice of a background logout and ignores its outcome. It restores the
 * device name and deletes the account with the stored tag. The deletion result goes to
 * LogoutBackgroundResultListener, which reports it through the task and the progress callback.
 */
package com.evmerel.account.feature.logout.task;

import app.switchui.CommonUtils;
import account.AccountDeletionManager;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class LogoutBackgroundUploadListener implements E2eeWrapper.ExitResultCallback {
    private final LogoutBackgroundTask task;
    private final String accountTag;
    private final IAccountLogoutInterface.ProgressCallback callback;

    public LogoutBackgroundUploadListener(LogoutBackgroundTask task, IAccountLogoutInterface.ProgressCallback callback, String accountTag) {
        this.task = task;
        this.accountTag = accountTag;
        this.callback = callback;
    }

    @Override
    public void onResult2(boolean isTimeOut, boolean isSuccess) {
        VLog.i("LogoutBackgroundTask", "notifyUploadE2EE isTimeOut:" + isTimeOut + ", isSuccess:" + isSuccess);

        CommonUtils.logByMode("LogoutBackgroundTask", "-------deleteAccount------");
        UploadDeviceNameTask.restoreChangeDeviceName(BaseLib.getContext());
        AccountDeletionManager accountManager2 = AccountDeletionManager.getInstance();
        accountManager2.deleteAccount3(accountTag, true, new LogoutBackgroundResultListener(task, callback));
    }
}
