/*
 * Handles the privacy dialog's negative button by logging the click and recording a false privacy
 * result on the dialog it was built with.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;

import app.switchui.CommonUtils;

public final class PrivacyNegativeListener implements DialogInterface.OnClickListener {

    public final PopupLoginPrivacyDialog dialog;

    public PrivacyNegativeListener(PopupLoginPrivacyDialog popupLoginPrivacyDialog) {
        this.dialog = popupLoginPrivacyDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CommonUtils.logByMode("PopupLoginPrivacyDialog", "onNegtiveClick");
        // The button index is not consulted; any click on this listener records false.
        this.dialog.setPrivacyResult(false);
    }
}
