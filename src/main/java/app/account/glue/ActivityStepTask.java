/*
 * Runs one of three follow-up actions against a login activity, picked by the branch number given
 * at construction. Branch 0 ends a one-key setup flow by reporting a login result and closing the
 * activity stack. Branch 1 opens password recovery from the setup page after a network check. Any
 * other value finishes an authorization dialog. The host must be the activity type that its branch
 * casts to, or safeRun throws ClassCastException.
 */
package app.account.glue;

import android.widget.TextView;

import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.oauth.activity.AuthorizeDialogActivity;

import account.login2.LoginStateManager;
import app.navigation.FindPasswordNavigator;
import app.account.ui.BaseLoginActivity;

public final class ActivityStepTask extends SafeRunnable {
    /**
     * Selects the case in safeRun; 0 and 1 have fixed targets, and every other value, negatives
     * included, falls to the authorization dialog.
     */
    public final int branch;
    public final BaseLoginActivity host;

    public ActivityStepTask(BaseLoginActivity baseLoginActivity, int branch) {
        super();
        this.branch = branch;
        this.host = baseLoginActivity;
    }

    @Override // com.evmerel.account.base.utils.SafeRunnable
    public final void safeRun() {
        switch (this.branch) {
            case 0:
                LoginOneKeySetupActivity loginOneKeySetupActivity = (LoginOneKeySetupActivity) this.host;
                loginOneKeySetupActivity.setCallbackState(2);
                // The activity stops listening before onUserLogin is called, so it is not among
                // the registered listeners at the time of that call.
                LoginStateManager.getInstance().removeLoginStateListener(loginOneKeySetupActivity);
                LoginStateManager.getInstance().onUserLogin(-3, null, loginOneKeySetupActivity.fromContext, loginOneKeySetupActivity.loginPkgName, loginOneKeySetupActivity.fromDetail, false, 0, null);
                // Every activity held by ActivityStack is finished before the transition override
                // is applied to this activity.
                ActivityStack.getInstance().finishAll();
                FunctionUtils.overrideOpenTransition(loginOneKeySetupActivity);
                return;
            case 1:
                LoginSetupActivity loginSetupActivity = (LoginSetupActivity) this.host;
                // Read before the network check; when true, the region text is passed along with
                // the account below.
                boolean isOversea = loginSetupActivity.loginViewHolder.phoneEmpty;
                // Without network the dialog shows and nothing else happens: no report and no
                // navigation.
                if (loginSetupActivity.checkNetworkShowDialog()) {
                    // The click is reported before the recovery page opens, and only when the
                    // network check passed.
                    loginSetupActivity.loginPresenter.reportPwdLoginBtnClick();
                    String account = loginSetupActivity.loginViewHolder.getInputText();
                    // The region stays "" unless the page is in phone mode and the region view
                    // exists. Callers always get a non-null string.
                    String charSequence = "";
                    if (isOversea) {
                        TextView regionCodeView = loginSetupActivity.loginViewHolder.regionText;
                        if (regionCodeView != null) {
                            charSequence = regionCodeView.getText().toString();
                        }
                    }
                    // The second argument is the literal "1"; account is whatever text is in the
                    // input field at click time.
                    FindPasswordNavigator.openFindPasswordWithRegion(loginSetupActivity, "1", account, charSequence);
                    return;
                }
                return;
            // Any value other than 0 or 1 lands here and finishes the host, which must then be an
            // AuthorizeDialogActivity.
            default:
                ((AuthorizeDialogActivity) this.host).finish();
                return;
        }
    }
}
