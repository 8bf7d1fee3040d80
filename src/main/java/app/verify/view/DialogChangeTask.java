/*
 * A deferred task that, when run, shows a prepared verify dialog for an AccountVerifyComposedView.
 * If the dialog or the host's activity is null at that moment, it logs an error with the dialog id
 * instead.
 */
package app.verify.view;

import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

import app.verify.dialog.BaseVerifyDialog;

public final class DialogChangeTask extends SafeRunnable {
    public final AccountVerifyComposedView dialogHost;
    public final BaseVerifyDialog dialogView;
    public final int dialogId;

    public DialogChangeTask(AccountVerifyComposedView dialogHost, BaseVerifyDialog dialogView, int dialogId) {
        this.dialogHost = dialogHost;
        this.dialogView = dialogView;
        this.dialogId = dialogId;
    }

    /**
     * The dialog and the host's activity are checked when the task runs, not when it was
     * posted.
     */
    @Override
    public final void safeRun() {
        BaseVerifyDialog dialog = this.dialogView;
        // dialogHost itself is dereferenced unchecked, so it must be non-null; only the dialog and
        // activity are tested.
        if (dialog != null && dialogHost.activity != null) {
            dialog.showDialogView(null);
        } else {
            VLog.e("AccountVerifyComposedView", "onDialogChange - check created verify dialog or activity null. skip. dialogId: " + dialogId);
        }

    }
}
