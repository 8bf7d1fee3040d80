/*
 * SafeRunnable that runs UploadDeviceNameTask.fetchUserNickName with a null argument. It keeps no
 * state of its own.
 */
package com.evmerel.account.function.push.help;

import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.SafeRunnable;

public final class DeviceNameUploadTask extends SafeRunnable {
    @Override
    public final void safeRun() {
        UploadDeviceNameTask.fetchUserNickName(null);
    }
}
