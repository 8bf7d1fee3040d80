/*
 * Click handler whose action depends on kind. Kind 0 logs the button index for the retain-login
 * dialog and finishes its host PopupLoginActivity through the cancel-callback path. Any other kind
 * releases a BindWeChatTask.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity;
import com.evmerel.account.feature.security.task.BindWeChatTask;

public final class RetainDialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Must be a RetainLoginDialog for kind 0 and a BindWeChatTask otherwise, or the cast fails.
     */
    public final Object target;

    public RetainDialogButtonListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                RetainLoginDialog.Companion companion = RetainLoginDialog.Companion;
                ByteArrayUtilsKt.logPrefixedInt(which, "negativeButton click ", "LoginRetainDialog");
                FragmentActivity activity = ((RetainLoginDialog) obj).getActivity();
                // A host that is not a PopupLoginActivity, or a dialog with no activity, leaves
                // the click doing nothing beyond the log.
                PopupLoginActivity popupLoginActivity = activity instanceof PopupLoginActivity ? (PopupLoginActivity) activity : null;
                if (popupLoginActivity != null) {
                    // Passes false to finishActivityWithCancelCallback; what that flag changes is
                    // decided inside that method.
                    popupLoginActivity.finishActivityWithCancelCallback(false);
                    break;
                }
                break;
            }
            default:
                ((BindWeChatTask) obj).release();
                break;
        }
    }
}
