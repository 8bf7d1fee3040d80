package com.evmerel.account.feature.login.popuplogin.dialog;


import android.view.View;


public final class SheetButtonClickListener implements View.OnClickListener {

    public final LoginSheetDialog dialog;

    public SheetButtonClickListener(LoginSheetDialog loginSheetDialog) {
        this.dialog = loginSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        LoginSheetDialog loginSheetDialog = this.dialog;
        // All click work lives in the dialog's onHelpClicked; this listener only starts it.
        LoginSheetDialog.onHelpClicked(loginSheetDialog);
    }
}
