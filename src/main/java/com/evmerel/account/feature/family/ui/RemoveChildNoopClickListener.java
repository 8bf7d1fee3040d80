/*
 * A dialog button listener whose click does nothing, set as the cancel button of the remove-child
 * dialog.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

public final class RemoveChildNoopClickListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
