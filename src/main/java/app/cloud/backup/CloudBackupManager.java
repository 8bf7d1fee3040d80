/*
 * Process singleton for cloud backup queries, held in a lazily loaded holder class. Each
 * getInstance call tries to initialize the cloud SDK with the application context until one
 * attempt succeeds, and records success in initialized. backupEnabled is set by
 * BackupStateCallback and read by BackupLastTimeCallback.
 */
package app.cloud.backup;

import android.content.Context;

import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import dornelor.support.SdkInfoAdapter;

public final class CloudBackupManager {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static final class SingletonHolder {
        public static final CloudBackupManager INSTANCE = new CloudBackupManager();
    }

    public boolean initialized = false;
    public boolean backupEnabled = false;

    public CloudBackupManager() {
        new ReportHelper();
    }

    public static CloudBackupManager getInstance() {
        CloudBackupManager manager = SingletonHolder.INSTANCE;
        // A failed init leaves initialized false, so the next getInstance call tries again.
        if (manager.initialized) {
            return manager;
        }
        try {
            Context appContext = BaseLib.getContext().getApplicationContext();
            CloudCoreSdk.getInstance().init(appContext, new SdkInfoAdapter());
            manager.initialized = true;
            return manager;
        } catch (Throwable t) {
            VLog.e("VivoCloudManager", "CloudCoreSdk initials with some wrong", t);
            return manager;
        }
    }

    /**
     * Without a successful init or SDK support, the callback gets null at once; otherwise the
     * chained callbacks report 0, 2, 4 or null.
     */
    public final void fetchBackupSwitchStatus(ResultCallback<Integer> callback) {
        if (this.initialized) {
            if (CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                Callback switchCallback = new BackupSwitchCallback(callback);
                CloudCoreSdk.getInstance().getCloudBackupSwitchStatus(switchCallback);
                return;
            }
        }
        callback.onResult(null);
    }
}
