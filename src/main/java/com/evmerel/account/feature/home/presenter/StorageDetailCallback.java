/*
 * Second stage of the cloud status check. It turns the storage detail string requested by
 * CloudStatusCallback into a backup-row state posted through
 * AccountMainPresenter.postMainThreadTask, and an empty or null string posts code 4 with no text.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.Context;

import com.vivo.ic.BaseLib;
import android.text.TextUtils;

import app.cloud.backup.CloudBackupManager;

import com.evmerel.account.R;

public final class StorageDetailCallback implements CloudBackupManager.ResultCallback {
    public final CloudStatusCallback parentCallback;

    public StorageDetailCallback(CloudStatusCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public final void onResult(Object obj) {
        String storageInfo = (String) obj;
        boolean isBlank = TextUtils.isEmpty(storageInfo);
        AccountMainPresenter presenter = this.parentCallback.presenter;
        if (!isBlank) {
            // These are sentinel strings. The decimal form of Long.MAX_VALUE posts code 3 with
            // cloud_full, and that of Long.MIN_VALUE posts code 5 with the low-space tip. Any
            // other text, such as "12.5GB", is formatted into used_size and posted with code 2.
            if (String.valueOf(Long.MAX_VALUE).equals(storageInfo)) {
                AccountMainPresenter.postMainThreadTask(presenter, 3, BaseLib.getContext().getString(R.string.cloud_full));
            } else if (String.valueOf(Long.MIN_VALUE).equals(storageInfo)) {
                AccountMainPresenter.postMainThreadTask(presenter, 5, BaseLib.getContext().getString(R.string.cloud_surplus_data_lower_tips));
            } else {
                AccountMainPresenter.postMainThreadTask(presenter, 2, BaseLib.getContext().getString(R.string.used_size, storageInfo));
            }
        } else {
            AccountMainPresenter.postMainThreadTask(presenter, 4, null);
        }
    }
}
