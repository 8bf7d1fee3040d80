/*
 * Dispatches a click to one of two hosts chosen by switchingField. Value 0 forwards to the intro
 * page's navigation handler. Any other value asks the scan-setup page's presenter for QR code info
 * and then reports the refresh click.
 */
package app.account.glue;

import android.view.View;

import account.login.BaseLoginActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final int   switchingField;

    public final BaseLoginActivity host;

    public ActionClickListener(BaseLoginActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final void onClick(View view) {
        // The cast in each branch fixes which activity host must be. A host that does not match
        // its value throws ClassCastException on click.
        if (this.switchingField == 0) {
            ((AccountIntroduceActivity) this.host).onNavigationClick();
        } else {
            LoginScanSetupActivity activity = (LoginScanSetupActivity) this.host;
            activity.getPresenter().requestQRCodeInfo2();
            activity.getPresenter().reportRefreshClick();
        }
    }
}
