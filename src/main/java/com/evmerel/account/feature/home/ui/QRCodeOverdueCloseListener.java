/*
 * Close button of the expired QR code screen: it finishes with RESULT_OK and an isCloseScan extra
 * set to true, which lets the caller tell closing apart from the rescan button's result.
 */
package com.evmerel.account.feature.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class QRCodeOverdueCloseListener implements View.OnClickListener {
    public final QRCodeOverdueActivity activity;

    public QRCodeOverdueCloseListener(QRCodeOverdueActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isCloseScan", true);
        Activity activity = this.activity;
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
