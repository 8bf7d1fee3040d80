/*
 * Runnable that abandons the login guide setup. It reports login result -3 with the screen's
 * source fields, sets callbackState to 2, then finishes the screen with an overridden transition.
 */
package app.account.glue;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.setup.LoginGuideSetupActivity;

import account.login2.LoginStateManager;

public final class LoginGuideSetupTask extends SafeRunnable {
    public final LoginGuideSetupActivity activity;

    public LoginGuideSetupTask(LoginGuideSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        LoginGuideSetupActivity loginGuideSetupActivity = this.activity;
        // Unregistered first, so this screen is not listening when its own -3 report goes out.
        LoginStateManager.getInstance().removeLoginStateListener(loginGuideSetupActivity);
        LoginStateManager.getInstance().onUserLogin(-3, null, loginGuideSetupActivity.fromContext, loginGuideSetupActivity.loginPkgName, loginGuideSetupActivity.fromDetail, false, 0, null);
        // Set before finish(), so the value is already in place while the screen closes.
        loginGuideSetupActivity.callbackState = 2;
        loginGuideSetupActivity.finish();
        FunctionUtils.overrideOpenTransition(loginGuideSetupActivity);
    }
}
