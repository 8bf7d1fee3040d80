/*
 * Handles the switch-way button of the code-entry dialog. After reporting the click, it either
 * moves straight to the one other method that createDialog recorded, or starts verification for a
 * result with no preset and request code 2000.
 */
package app.verify.dialog;

import android.view.View;

public final class ResendClickListener implements View.OnClickListener {

    public final SmsVerifyDialog dialog;

    public ResendClickListener(SmsVerifyDialog accountIdentifyDialog) {
        this.dialog = accountIdentifyDialog;
    }

    @Override
    public void onClick(View selectVerifyTypeLabel) {
        if (dialog.view == null) {
            return;
        }
        if (dialog.presenter != null) {
            dialog.presenter.reportVerifySwitchClick();
        }
        if (dialog.singleWay) {
            dialog.verifyPresenter.onVerifyStateChanged(dialog.switchType);
        } else {
            dialog.view.startVerifyForResult(null, 2000);
        }
    }
}
