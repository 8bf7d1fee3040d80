/*
 * Forwards a dialog cancel to FeaturesDialogCallback.dialogCancel and then logs it. TipsSdk
 * attaches this listener to the features dialog only when a callback is supplied.
 */
package com.vivo.tipssdk;

import android.content.DialogInterface;

import com.vivo.tipssdk.callback.FeaturesDialogCallback;

import account.login.helper.LoginUtils;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final FeaturesDialogCallback callback;

    public CancelListener(FeaturesDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface iface) {
        this.callback.dialogCancel(iface);
        LoginUtils.logTipsInfo("TipsSdk", "featuresDialogCallback cancel");
    }
}
