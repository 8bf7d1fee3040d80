/*
 * A dialog button listener whose click does nothing, for buttons that need a listener but no
 * action of their own.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class DialogNoopClickListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
