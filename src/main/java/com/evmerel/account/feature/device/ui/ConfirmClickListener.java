/*
 * Dialog button listener whose click handler takes no action of its own.
 */
package com.evmerel.account.feature.device.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
