/*
 * Second step of the switch check, run after the cloud backup switch was off. It reports 0 when
 * the sync switch is CLOSE, 4 for any other status, and null on error, all through the original
 * BackupSwitchCallback's result callback.
 */
package app.cloud.backup;

import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.cloud.coresdk.constants.SyncSwitchStatus;
import com.evmerel.cloud.coresdk.interf.Callback;

public final class SyncSwitchCallback implements Callback {
    public final BackupSwitchCallback outerCallback;

    public SyncSwitchCallback(BackupSwitchCallback backupSwitchCallback) {
        this.outerCallback = backupSwitchCallback;
    }

    @Override
    public void onSuccess(Object o) {
        // A null status is not CLOSE, so it reports 4.
        boolean equals = SyncSwitchStatus.CLOSE.equals((SyncSwitchStatus) o);
        BackupSwitchCallback backupSwitchCallback = this.outerCallback;
        if (equals) {
            backupSwitchCallback.callback.onResult(0);
        } else {
            backupSwitchCallback.callback.onResult(4);
        }
    }

    @Override
    public void onError(int code, String message) {
        RequestTextHelpers.logErrorCode("getSyncSwitchStatus error ", ", ", message, code, "VivoCloudManager");
        outerCallback.callback.onResult(null);
    }
}
