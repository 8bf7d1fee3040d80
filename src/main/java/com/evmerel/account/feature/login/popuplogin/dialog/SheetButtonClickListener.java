package com.evmerel.account.feature.login.popuplogin.dialog;

import android.view.View;

import androidx.lifecycle.o_2;

public final class SheetButtonClickListener implements View.OnClickListener {

    public final LoginSheetDialog dialog;

    public SheetButtonClickListener(LoginSheetDialog loginSheetDialog) {
        this.dialog = loginSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        LoginSheetDialog.Companion companion = LoginSheetDialog.Companion;
        LoginSheetDialog loginSheetDialog = this.dialog;
        // All click work lives in LoginSheetDialog$onCreateDialog$4$1, which receives this dialog.
        // This listener only starts it.
        kotlinx.coroutines.f_2.a(o_2.a(loginSheetDialog), null, null, new LoginSheetDialog$onCreateDialog$4$1(loginSheetDialog, null), 3);
    }
}
