/*
 * Runnable that ends a setup flow with login result code -3, chosen by mode. Mode 0 reports
 * through onUserLogin for LoginMsgSetupActivity and then closes the whole activity stack. Any
 * other mode posts a login event for SubuserSetupActivity and closes only that screen. The
 * activity is cast per mode, so a mismatched pair throws ClassCastException.
 */
package app.account.glue;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;

import account.login.BaseLoginActivity;

import account.login2.LoginStateManager;

public final class ButtonActionTask extends SafeRunnable {

    public final BaseLoginActivity activity;
    public final int mode;

    public ButtonActionTask(BaseLoginActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void safeRun() {
        BaseLoginActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                LoginMsgSetupActivity setupActivity = (LoginMsgSetupActivity) activity;
                setupActivity.setCallbackState(2);
                // Removed before the report is sent, so this screen is no longer registered as a
                // listener when onUserLogin runs.
                LoginStateManager.getInstance().removeLoginStateListener(setupActivity);
                LoginStateManager.getInstance().onUserLogin(-3, null, setupActivity.fromContext, setupActivity.loginPkgName, setupActivity.fromDetail, false, 0, null);
                // finishAll closes every activity on the stack, not just this one; the transition
                // is overridden on this screen afterwards.
                ActivityStack.getInstance().finishAll();
                FunctionUtils.overrideOpenTransition(setupActivity);
                break;
            default:
                LoginStateManager.getInstance();
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) activity;
                LoginStateManager.postLoginEvent(-3, subuserSetupActivity.fromContext);
                // Only this screen is finished, with a right-to-left slide.
                subuserSetupActivity.finish();
                subuserSetupActivity.overridePendingTransition(R.anim.anim_show_right_to_left,
                        R.anim.anim_disapper_right_to_left);
                break;
        }
    }
}
