/*
 * Routed service whose only working method picks a fingerprint dialog implementation by platform
 * version: AboveAndroidS from Android S upward, FingerprintDialogBelowAndroidS below it. Its own
 * bind, show and dismiss methods do nothing, so callers work with the returned instance.
 */
package com.evmerel.account.function.fingerprint.router;

import android.app.Activity;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.abs.IFingerprintDialogInterface;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.activity.FingerDialogResultHandler;

@Route(path = "/function_fingerprint/FingerprintRouterService")
public class FingerprintRouterService implements IFingerprintDialogInterface {


    @Override
    public final IFingerprintDialogInterface getDialogInstance() {
        // Each call builds a new object, so bindCallback, showDialog and dismiss must all go to
        // the same returned instance.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new FingerprintDialogAboveAndroidS() : new FingerprintDialogBelowAndroidS());
    }

    @Override
    public final void bindCallback(BaseActivity activity, FingerDialogResultHandler listener) {

    }

    @Override
    public final void showDialog(Activity activity, String fromType, String reqId) {

    }

    @Override
    public final void dismiss() {

    }

}
