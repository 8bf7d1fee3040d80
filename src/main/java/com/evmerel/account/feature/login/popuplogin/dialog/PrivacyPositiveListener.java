/*
 * Handles the privacy dialog's positive button by logging the click and recording a true privacy
 * result on the dialog it was built with.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;

import app.switchui.CommonUtils;

public final class PrivacyPositiveListener implements DialogInterface.OnClickListener {

    public final PopupLoginPrivacyDialog dialog;

    public PrivacyPositiveListener(PopupLoginPrivacyDialog popupLoginPrivacyDialog) {
        this.dialog = popupLoginPrivacyDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CommonUtils.logByMode("PopupLoginPrivacyDialog", "onPositiveClick");
        // The button index is not consulted; any click on this listener records true.
        this.dialog.setPrivacyResult(true);
    }
}
