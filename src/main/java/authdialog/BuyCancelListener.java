/*
 * Handles the Cancel button of the buy dialog. It reports event "291" with "1", cancels the dialog
 * so the activity's cancel listener closes the screen, then reports failure code 106.
 */
package authdialog;

import android.app.Dialog;
import android.view.View;

import app.pay2.AuthenticManager;

public final class BuyCancelListener implements View.OnClickListener {
    public final AuthenticActivity.GameBuyDialog dialog;

    public BuyCancelListener(final AuthenticActivity.GameBuyDialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog2 = dialog;
        AuthenticActivity.reportEvent(dialog2.getContext(), "291", "1");
        dialog2.cancel();
        AuthenticManager.Holder.INSTANCE.onCheckFailed(106);
    }
}
