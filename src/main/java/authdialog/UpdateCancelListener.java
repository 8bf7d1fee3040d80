/*
 * Handles Cancel on the update dialog: it reports event "289" with "1", reports failure 101, then
 * cancels the dialog so the activity closes.
 */
package authdialog;

import android.app.Dialog;
import android.view.View;

import app.pay2.AuthenticManager;

public final class UpdateCancelListener implements View.OnClickListener {
    public final AuthenticActivity.UpdateVersionDialog dialog;

    public UpdateCancelListener(final AuthenticActivity.UpdateVersionDialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog2 = dialog;
        AuthenticActivity.reportEvent(dialog2.getContext(), "289", "1");

        // The failure is reported before cancel, the reverse of the order in BuyCancelListener.
        AuthenticManager.Holder.INSTANCE.onCheckFailed(101);
        dialog2.cancel();
    }
}
