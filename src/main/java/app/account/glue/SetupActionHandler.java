/*
 * A safe-run task that ends a setup login screen as if the user gave up: it unregisters the screen
 * from the shared login state manager, reports a login result of -3 with the screen's source
 * context, package name and detail, then closes it. The index picks which screen type the held
 * activity is cast to, so the caller must pair them; a mismatched pair fails with a
 * ClassCastException.
 */
package app.account.glue;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import account.login.BaseLoginActivity;
import account.login2.LoginStateManager;

public final class SetupActionHandler extends SafeRunnable {

    public final int index;
    public final BaseLoginActivity activity;

    public SetupActionHandler(BaseLoginActivity baseLoginActivity, int index) {
        this.index = index;
        this.activity = baseLoginActivity;
    }

    @Override
    public final void safeRun() {
        int index = this.index;
        BaseLoginActivity baseLoginActivity = this.activity;
        // Index 0 means the introduce screen; every other value is treated as the pad scan-login
        // screen.
        switch (index) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) baseLoginActivity;
                // The listener is removed before the result is reported, so this screen is no
                // longer registered when onUserLogin runs.
                LoginStateManager.getInstance().removeLoginStateListener(accountIntroduceActivity);
                LoginStateManager.getInstance().onUserLogin(-3, null, accountIntroduceActivity.fromContext, accountIntroduceActivity.loginPkgName, accountIntroduceActivity.fromDetail, false, 0, null);
                accountIntroduceActivity.finish();
                float romVersion = FunctionUtils.romVersion;
                // The slide transition is set right after finish so it replaces the default exit
                // animation of this screen.
                accountIntroduceActivity.overridePendingTransition(R.anim.anim_show_right_to_left, R.anim.anim_disapper_right_to_left);
                return;
            default:
                LoginStateManager.getInstance().removeLoginStateListener((PadSetupScanLoginActivity) baseLoginActivity);
                LoginStateManager loginStateManager = LoginStateManager.getInstance();
                PadSetupScanLoginActivity padSetupScanLoginActivity = (PadSetupScanLoginActivity) baseLoginActivity;
                int stateIdle = PadSetupScanLoginActivity.STATE_IDLE;
                loginStateManager.onUserLogin(-3, null, padSetupScanLoginActivity.fromContext, padSetupScanLoginActivity.loginPkgName, padSetupScanLoginActivity.fromDetail, false, 0, null);
                // callbackState 2 is set before the activities close, the same value the
                // skip-login handler sets.
                padSetupScanLoginActivity.callbackState = 2;
                // Unlike index 0, this branch closes every activity on the shared stack rather
                // than only the scan screen, then applies the app's open transition.
                ActivityStack.getInstance().finishAll();
                FunctionUtils.overrideOpenTransition(padSetupScanLoginActivity);
                return;
        }
    }
}
