/*
 * Handles a tap on the refresh control: it sets the scan screen's viewState to 1, asks the
 * presenter for new QR code info, then reports the click.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;

public final class ScanRefreshClickListener implements View.OnClickListener {
    public final PadScanLoginActivity activity;

    public ScanRefreshClickListener(PadScanLoginActivity padScanLoginActivity) {
        this.activity = padScanLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.viewState = 1;
        this.activity.presenter.requestQRCodeInfo2();
        this.activity.presenter.reportRefreshClick();
    }
}
