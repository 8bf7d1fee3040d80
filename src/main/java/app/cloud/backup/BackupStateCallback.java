/*
 * Backup state handler that caches the switch value in the manager's backupEnabled flag and
 * reports 1 for on, 0 for off, or 2 when the query fails.
 */
package app.cloud.backup;

import com.evmerel.cloud.coresdk.interf.Callback;
import com.vivo.ic.VLog;

public final class BackupStateCallback implements Callback {
    public final CloudBackupManager manager;
    public final CloudBackupManager.ResultCallback callback;

    public BackupStateCallback(CloudBackupManager manager, CloudBackupManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        boolean isOpen = (Boolean) o;
        // Stored before notifying, so code run from the callback already sees the new flag.
        manager.backupEnabled = isOpen;
        callback.onResult(isOpen ? 1 : 0);
    }

    @Override
    public void onError(int code, String message) {
        VLog.e("VivoCloudManager", "get backup state with error,errorCode:" + code);
        callback.onResult(2);
    }
}
