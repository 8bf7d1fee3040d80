/*
 * Broadcast receiver tied to a scan-code presenter that acts on the result of a sensor dialog.
 * While the presenter still holds its activity, a positive click posts the activity's
 * camera-opening runnable onto its surface view. Any other result finishes the activity.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;

import app.switchui.CommonUtils;

public final class SensorDialogReceiver extends BroadcastReceiver {
    public final ScanQRCodePresenter presenter;

    public SensorDialogReceiver(ScanQRCodePresenter scanQRCodePresenter) {
        this.presenter = scanQRCodePresenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ScanQRCodePresenter presenter = this.presenter;
        // With no activity attached there is nothing to open or close, so the broadcast is
        // ignored.
        if (presenter.activity == null) {
            return;
        }
        // A missing extra reads as false, so it closes the page just like a negative click.
        boolean booleanExtra = intent.getBooleanExtra("positive_clicked", false);
        androidx.fragment.app.BuilderParamLogHelpers.logValue("onReceive(), positiveClicked=", "ScanQRCodePresenter", booleanExtra);
        ScanQRCodeActivity activity = presenter.activity;
        CommonUtils.logByMode("ScanQRCodeActivity", "sensorDialogPosBtnClick(), open=" + booleanExtra);
        // A positive click posts the open task, otherwise the scan page closes
        if (booleanExtra) {
            activity.surfaceView.post(activity.openCameraRunnable);
        } else {
            activity.finish();
        }
    }
}
