package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the phone-bind dialog. It cancels rather than dismisses, so the dialog's
 * cancel listener sends the cancel report.
 */
public final class PhoneBindCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
