/*
 * When a dialog is shown, clears the light-status-bar flag on its window's decor view, so the
 * status bar draws light icons over the sheet.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.torviria.widget.sheet.VBottomSheetDialog;

public final class FullscreenOnShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        LoginSheetDialog.Companion companion = LoginSheetDialog.Companion;
        // Dialogs other than VBottomSheetDialog, and sheets without a window, are left as they
        // are.
        if (dialogInterface instanceof VBottomSheetDialog) {
            Window window = ((VBottomSheetDialog) dialogInterface).getWindow();
            if (window != null) {
                // Masks off only that one bit and keeps every other visibility flag already set.
                window.getDecorView().setSystemUiVisibility(~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & window.getDecorView().getSystemUiVisibility());
            }
        }
    }
}
