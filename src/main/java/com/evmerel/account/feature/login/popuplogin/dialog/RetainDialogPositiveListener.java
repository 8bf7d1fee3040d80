/*
 * Handles the retain-login dialog's positive button: logs the button index, then tells the hosting
 * activity to keep the login through onRetainDialogKeepLogin.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.data.config.ByteArrayUtilsKt;

import popuphost.DialogHostFragment;

public final class RetainDialogPositiveListener implements DialogInterface.OnClickListener {

    public final RetainLoginDialog dialog;

    public RetainDialogPositiveListener(RetainLoginDialog retainLoginDialog) {
        this.dialog = retainLoginDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RetainLoginDialog.Companion companion = RetainLoginDialog.Companion;
        ByteArrayUtilsKt.logPrefixedInt(which, "positiveButton click ", "LoginRetainDialog");
        FragmentActivity activity = this.dialog.getActivity();
        // The call happens only when the dialog's activity is a DialogHostFragment; a null or
        // other activity means the click only logs.
        DialogHostFragment dialogHostFragment = activity instanceof DialogHostFragment ? (DialogHostFragment) activity : null;
        if (dialogHostFragment != null) {
            dialogHostFragment.onRetainDialogKeepLogin();
        }
    }
}
