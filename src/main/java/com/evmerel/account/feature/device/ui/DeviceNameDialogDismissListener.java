/*
 * Resets the rename-dialog state on the old-device fragment whenever the dialog closes, clearing
 * the showing flag and the saved input text so no earlier draft is kept.
 */
package com.evmerel.account.feature.device.ui;

import android.content.DialogInterface;

import com.vivo.ic.VLog;

/**
 * <p>定制窗口关闭回调监听<p/>
 *
 */

public final class DeviceNameDialogDismissListener implements DialogInterface.OnDismissListener {
    private static final String TAG = "DeviceInfoActivity";

    public final OldDeviceInfoFragment fragment;

    public DeviceNameDialogDismissListener(OldDeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        VLog.i(TAG, "---DevicenameDialog--onDismiss()----");
        OldDeviceInfoFragment fragment = this.fragment;
        fragment.isRenameDialogShowing = false;
        fragment.renameDialogContent = "";
    }
}
