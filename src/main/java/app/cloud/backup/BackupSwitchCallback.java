/*
 * First step of the switch status check: a true cloud backup switch reports 2, a false one chains
 * to SyncSwitchCallback to ask for the sync switch, and an error reports null.
 */
package app.cloud.backup;

import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.interf.Callback;

public final class BackupSwitchCallback implements Callback {
    public final CloudBackupManager.ResultCallback callback;

    public BackupSwitchCallback(CloudBackupManager.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        if (((Boolean) o).booleanValue()) {
            callback.onResult(2);
        } else {
            // This instance is passed along, so the sync step reports through the same result
            // callback.
            CloudCoreSdk.getInstance().getSyncSwitchStatus(new SyncSwitchCallback(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        RequestTextHelpers.logErrorCode("getCloudBackupSwitchStatus error ", ", ", message, code, "VivoCloudManager");
        callback.onResult(null);
    }
}
