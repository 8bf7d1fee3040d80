/*
 * Restarts the scan-login flow on a click by cancelling the presenter's pending scan-result task,
 * setting scanState to 1 and requesting new QR code info.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

public final class ScanLoginClickListener implements View.OnClickListener {
    public final PadSetupScanLoginActivity activity;

    public ScanLoginClickListener(PadSetupScanLoginActivity padSetupScanLoginActivity) {
        this.activity = padSetupScanLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Restart the scan login flow from its first state
        PadSetupScanLoginActivity padSetupScanLoginActivity = this.activity;
        // The pending task is cancelled before scanState is reset, so it is stopped before the
        // state changes.
        padSetupScanLoginActivity.loginPresenter.cancelScanResultTask();
        padSetupScanLoginActivity.scanState = 1;
        // The new request is made only after scanState is 1, so the refreshed QR code is handled
        // from the first state.
        padSetupScanLoginActivity.loginPresenter.requestQRCodeInfo2();
    }
}
