/*
 * Forwards a dialog dismiss to FeaturesDialogCallback.dialogDismiss and then logs it. TipsSdk
 * attaches this listener to the features dialog only when a callback is supplied.
 */
package com.vivo.tipssdk;

import android.content.DialogInterface;

import com.vivo.tipssdk.callback.FeaturesDialogCallback;

import account.login.helper.LoginUtils;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final FeaturesDialogCallback callback;

    public DismissListener(FeaturesDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface iface) {
        this.callback.dialogDismiss(iface);
        LoginUtils.logTipsInfo("TipsSdk", "featuresDialogCallback dismiss");
    }
}
