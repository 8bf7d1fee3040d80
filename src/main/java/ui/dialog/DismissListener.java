/*
 * Moves a handler chain forward when a dialog is dismissed: each dismiss calls proceed on the
 * stored callback, which must be non-null.
 */
package ui.dialog;

import android.content.DialogInterface;

import com.evmerel.account.base.designpattern.chain.ChainHandler;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ChainHandler.ChainCallback callback;

    public DismissListener(ChainHandler.ChainCallback chainCallback) {
        this.callback = chainCallback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.proceed();
    }
}
