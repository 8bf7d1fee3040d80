/*
 * Decides the cloud backup row's state from a flag integer and posts it through
 * AccountMainPresenter.postMainThreadTask. A null result posts code 4 with no text. When bit 2 is
 * set, it asks the cloud SDK for storage detail, which StorageDetailCallback turns into a posted
 * state. Otherwise bit 4 posts code 1 with backup_close, and any other value posts code 0 with
 * account_not_open.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.Context;

import com.vivo.ic.BaseLib;

import app.cloud.backup.CloudBackupManager;
import app.cloud.backup.CloudSpaceCallback;

import com.evmerel.account.R;
import com.evmerel.cloud.coresdk.CloudCoreSdk;

public final class CloudStatusCallback implements CloudBackupManager.ResultCallback {
    public final AccountMainPresenter presenter;

    public CloudStatusCallback(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object obj) {
        Integer flags = (Integer) obj;
        AccountMainPresenter presenter = this.presenter;
        if (flags == null) {
            AccountMainPresenter.postMainThreadTask(presenter, 4, null);
        } else if ((flags.intValue() & 2) == 2) {
            CloudBackupManager backupManager = presenter.helper;
            StorageDetailCallback detailCallback = new StorageDetailCallback(this);
            // If the manager is not initialized or the SDK is not supported, nothing is posted for
            // this result.
            if (backupManager.initialized && CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                CloudCoreSdk.getInstance().getCloudStorageDetail(new CloudSpaceCallback(backupManager, detailCallback, false));
            }
        } else if ((flags.intValue() & 4) == 4) {
            AccountMainPresenter.postMainThreadTask(presenter, 1, BaseLib.getContext().getString(R.string.backup_close));
        } else {
            AccountMainPresenter.postMainThreadTask(presenter, 0, BaseLib.getContext().getString(R.string.account_not_open));
        }
    }
}
