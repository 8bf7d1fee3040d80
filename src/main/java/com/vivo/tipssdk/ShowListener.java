/*
 * Forwards a dialog show to FeaturesDialogCallback.dialogShow and then logs it. TipsSdk attaches
 * this listener to the features dialog only when a callback is supplied.
 */
package com.vivo.tipssdk;

import android.content.DialogInterface;

import com.vivo.tipssdk.callback.FeaturesDialogCallback;

import account.login.helper.LoginUtils;

public final class ShowListener implements DialogInterface.OnShowListener {
    public final FeaturesDialogCallback callback;

    public ShowListener(FeaturesDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface iface) {
        this.callback.dialogShow(iface);
        LoginUtils.logTipsInfo("TipsSdk", "featuresDialogCallback show");
    }
}
