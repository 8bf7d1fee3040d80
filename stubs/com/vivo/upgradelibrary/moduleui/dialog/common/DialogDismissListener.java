// Stand-in for the self-upgrade SDK's dialog dismiss listener (com.vivo.upgradelibrary.moduleui.dialog.common.DialogDismissListener):
// the dialog notes that it no longer shows and stops announcing.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CommonVDialog dialog;

    public DialogDismissListener(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dismissed) {
        dialog.showing = false;
        if (dialog.handler != null && dialog.announceTask != null) {
            dialog.handler.removeCallbacks(dialog.announceTask);
        }
    }
}
