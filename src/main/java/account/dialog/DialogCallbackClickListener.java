/*
 * Calls reportRegisterPrivacyClick on the PrivacyDialogFragment's listener when a dialog click
 * arrives. The listener is read at click time, so a null listener makes the click do nothing.
 */
package account.dialog;

import android.content.DialogInterface;

public final class DialogCallbackClickListener implements DialogInterface.OnClickListener {
    public final PrivacyDialogFragment callback;

    public DialogCallbackClickListener(PrivacyDialogFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback.listener != null) {
            callback.listener.reportRegisterPrivacyClick();
        }
    }
}
