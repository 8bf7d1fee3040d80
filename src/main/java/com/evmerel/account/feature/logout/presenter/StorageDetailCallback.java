/*
 * Receives the cloud storage detail string requested by CloudStorageCheckCallback. It does no work
 * on the calling thread: it posts a DeferredTask carrying code 1, itself and the string to the
 * main handler, which processes the result there.
 */
package com.evmerel.account.feature.logout.presenter;

import app.cloud.backup.CloudBackupManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.device.presenter.DeferredTask;

public final class StorageDetailCallback implements CloudBackupManager.ResultCallback {
    public final CloudStorageCheckCallback parentCallback;

    public StorageDetailCallback(CloudStorageCheckCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public final void onResult(Object payload) {
        String storageInfo = (String) payload;
        MainHandlerHolder.getMainHandler().post(
                new DeferredTask(1, this, storageInfo));
    }
}
