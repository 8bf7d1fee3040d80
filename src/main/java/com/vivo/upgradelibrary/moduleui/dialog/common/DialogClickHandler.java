package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;

/**
 * R8 outline of the upgrade dialog's shared button click handler (the form of CommonVDialog.onPositiveClick):
 * the click itself does nothing; the dialog's own dismiss listener reports it.
 */
public final class DialogClickHandler {

    /** Handles a button click of the dialog: nothing to do. */
    public static void onButtonClick(DialogInterface dialog, int which) {
    }
}
