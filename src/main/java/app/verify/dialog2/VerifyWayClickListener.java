/*
 * Same flow as SwitchWayClickListener but reads singleVerifyWay and verifyWayType from a
 * LogoutVerifyPanel. It reports the tap, then switches straight to the one alternative or starts
 * verification for a result with code 2000.
 */
package app.verify.dialog2;

import android.view.View;

public final class VerifyWayClickListener implements View.OnClickListener {
    public final LogoutVerifyPanel dialog;
    public VerifyWayClickListener(LogoutVerifyPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.view == null) {
            return;
        }
        dialog.presenter.reportVerifySwitchClick();
        if (dialog.singleVerifyWay) {
            int type = dialog.verifyWayType;
            dialog.verifyPresenter.onVerifyStateChanged(type);
        } else {
            //切换验证方式,打开验证框
            dialog.view.startVerifyForResult(null, 2000);
        }
    }
}
