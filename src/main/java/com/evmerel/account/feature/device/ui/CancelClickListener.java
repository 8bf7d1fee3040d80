/*
 * Dialog button listener that cancels the dialog, which triggers the dialog's cancel listener if
 * one is set.
 */
package com.evmerel.account.feature.device.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
