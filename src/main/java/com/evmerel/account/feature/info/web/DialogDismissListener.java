/*
 * Click listener that closes the dialog given to its constructor; the step guide dialog uses it
 * for its close button, and a null or hidden dialog makes the click do nothing.
 */
package com.evmerel.account.feature.info.web;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
