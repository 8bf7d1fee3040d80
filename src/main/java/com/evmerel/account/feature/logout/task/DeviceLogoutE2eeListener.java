/*
 * Handles the E2EE exit result for the device-removed logout. It logs the result flags, then
 * restores the device name and deletes the local account with an empty tag, whether or not the
 * notice succeeded or timed out. LogoutToastListener handles the deletion result.
 */
package com.evmerel.account.feature.logout.task;

import app.switchui.CommonUtils;
import account.AccountDeletionManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class DeviceLogoutE2eeListener implements E2eeWrapper.ExitResultCallback {
    private final DeviceDeletedLogoutTask task;

    public DeviceLogoutE2eeListener(DeviceDeletedLogoutTask task) {
        this.task = task;
    }

    @Override
    public void onResult2(boolean isTimeOut, boolean isSuccess) {
        VLog.i("DeviceDeletedLogoutTask", "notifyUploadE2EE isTimeOut:" + isTimeOut + ", isSuccess:" + isSuccess);

        CommonUtils.logByMode("DeviceDeletedLogoutTask", "-------deleteAccount------");
        UploadDeviceNameTask.restoreChangeDeviceName(BaseLib.getContext());
        AccountDeletionManager accountManager2 = AccountDeletionManager.getInstance();
        accountManager2.deleteAccount3("", true, new LogoutToastListener());
    }
}
