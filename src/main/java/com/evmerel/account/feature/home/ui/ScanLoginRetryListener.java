/*
 * Retry button of the scan-login confirmation screen: it resends the confirm-login request and
 * then clears the displayed account name by passing null.
 */
package com.evmerel.account.feature.home.ui;

import android.view.View;

public final class ScanLoginRetryListener implements View.OnClickListener {
    public final ConfirmScanLoginActivity activity;

    public ScanLoginRetryListener(ConfirmScanLoginActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.sendConfirmLogin();
        this.activity.setAccountName(null);
    }
}
