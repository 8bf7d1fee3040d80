// Stand-in for the self-upgrade SDK's dialog show listener (com.vivo.upgradelibrary.moduleui.dialog.common.DialogShowListener):
// the dialog notes that it shows and describes itself to a screen reader.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final CommonVDialog dialog;

    public DialogShowListener(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface shown) {
        dialog.showing = true;
        dialog.updateAccessibility();
    }
}
