/*
 * Handles a tap on the switch-method link. After reporting the tap, it hands a single alternative
 * straight to the presenter; otherwise the view starts verification for a result with request code
 * 2000.
 */
package app.verify.dialog2;

import android.view.View;

public final class SwitchWayClickListener implements View.OnClickListener {
    public final SwitchVerifyWayDialog dialog;
    public SwitchWayClickListener(SwitchVerifyWayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the dialog has no view.
        if (dialog.view == null) {
            return;
        }
        dialog.presenter.reportVerifySwitchClick();
        if (dialog.singleWay) {
            int type = dialog.singleWayType;
            dialog.verifyPresenter.onVerifyStateChanged(type);
        } else {
            //切换验证方式,打开验证框
            dialog.view.startVerifyForResult(null, 2000);
        }
    }
}
