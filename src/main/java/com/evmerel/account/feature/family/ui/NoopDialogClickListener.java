/*
 * Dialog button listener that does nothing, for buttons that need no action beyond the dialog's
 * own handling.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no action
    }
}
