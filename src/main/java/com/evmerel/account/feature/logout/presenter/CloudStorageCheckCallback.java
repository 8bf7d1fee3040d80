package com.evmerel.account.feature.logout.presenter;

import app.cloud.backup.CloudBackupManager;
import app.cloud.backup.CloudSpaceCallback;
import com.evmerel.cloud.coresdk.CloudCoreSdk;

public final class CloudStorageCheckCallback implements CloudBackupManager.ResultCallback {
    public final AccountExitInfoPresenter presenter;

    public CloudStorageCheckCallback(AccountExitInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object payload) {
        // Null means unsupported. Bit value 2 must be set: mode 3 passes, while modes 1 and 4 do
        // not.
        Integer supportMode = (Integer) payload;
        boolean isGSSupport = supportMode != null && (supportMode & 2) == 2;
        if (isGSSupport) {
            CloudBackupManager manager = presenter.pageHelper;
            StorageDetailCallback detailCallback = new StorageDetailCallback(this);
            // The detail request goes out only when the manager is initialized and the SDK is
            // supported. Otherwise nothing happens and no result arrives.
            if (manager.initialized && CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                CloudCoreSdk.getInstance().getCloudStorageDetail(
                        new CloudSpaceCallback(manager, detailCallback, true));
            }
        }
    }
}
