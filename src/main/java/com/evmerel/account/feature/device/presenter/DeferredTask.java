/*
 * Runnable carrying an owner and an argument so a result can be applied on the thread it is posted
 * to; kind 0 pushes a cloud backup state into the device info view, and any other kind shows a
 * cloud usage string.
 */
package com.evmerel.account.feature.device.presenter;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.device.ui.BaseDeviceInfoFragment;
import com.evmerel.account.feature.logout.presenter.StorageDetailCallback;

import app.contract2.DeviceManagerView;

public final class DeferredTask extends SafeRunnable {

    public final Object owner;
    public final Object argument;

    public final int kind;

    public DeferredTask(final int kind, final Object owner, final Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void safeRun() {
        switch (kind) {
            case 0: {
                final var presenter = (DeviceInfoPresenter) this.owner;
                BaseDeviceInfoFragment ui = presenter.view;
                if (ui != null) {
                    // A null mode falls back to 2 before reaching the view; with no view attached
                    // nothing happens.
                    Integer mode = (Integer) this.argument;
                    ((DeviceManagerView) ui).updateCloudBackupState(mode != null ? mode : 2);
                }
                break;
            }
            default: {
                final var callback = (StorageDetailCallback) this.owner;
                final String value = (String) this.argument;

                // Expects the storage callback's parent chain and its view to be present.
                final var presenter = callback.parentCallback.presenter;
                presenter.view.showCloudUsage(value);
                break;
            }
        }
    }
}
