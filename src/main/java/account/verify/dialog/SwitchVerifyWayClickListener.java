/*
 * Handles the switch-verify-method button. After reporting the tap, it either changes straight to
 * the single other method chosen in createDialog, or starts verification with request code 2000
 * when several methods remain.
 */
package account.verify.dialog;

import android.view.View;

public final class SwitchVerifyWayClickListener implements View.OnClickListener {

    private final SmsVerifyDialog dialog;

    public SwitchVerifyWayClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        SmsVerifyDialog curDialog = dialog;
        if (curDialog.view != null) {
            curDialog.presenter.reportVerifySwitchClick();
            if (curDialog.singleSecondVerifyWay) {
                int verifyMethod = curDialog.verifyWayIndex;
                curDialog.verifyPresenter.onVerifyStateChanged(verifyMethod);
            } else {
                curDialog.view.startVerifyForResult(null, 2000);
            }
        }
    }
}
