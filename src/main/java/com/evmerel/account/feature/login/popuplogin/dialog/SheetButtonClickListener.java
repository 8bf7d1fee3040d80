package com.evmerel.account.feature.login.popuplogin.dialog;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.view.View;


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
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginSheetDialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginSheetDialog$onCreateDialog$4$1(loginSheetDialog, null));
    }
}
