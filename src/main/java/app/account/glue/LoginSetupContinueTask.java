/*
 * Continues the register flow from the login setup page inside SafeRunnable's safeRun. It marks
 * requests as allowed, reports the register button click through the page's presenter, then opens
 * the phone register page.
 */
package app.account.glue;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class LoginSetupContinueTask extends SafeRunnable {
    public final LoginSetupActivity activity;

    public LoginSetupContinueTask(LoginSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        this.activity.markRequestAllowed();
        this.activity.loginPresenter.reportRegBtnClick();
        PhoneRegisterActivity.start(this.activity);
    }
}
