/*
 * Chooses which login screen follows the guide step when the user taps next, and opens it through
 * the guide activity's static start method, passing the guide activity and the target screen
 * class.
 */
package app.account.glue;

import android.view.View;

import account.login.helper.LoginUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.setup.LoginGuideSetupActivity;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.vivo.ic.BaseLib;

public final class LoginGuideNextClickListener implements View.OnClickListener {

    public final LoginGuideSetupActivity activity;

    public LoginGuideNextClickListener(LoginGuideSetupActivity loginGuideSetupActivity) {
        this.activity = loginGuideSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginGuideSetupActivity loginGuideSetupActivity = this.activity;
        int defaultState = LoginGuideSetupActivity.DEFAULT_STATE9;
        // A return of 0 from the one-key support check picks the one-key page, and any other value
        // falls through; the check reads the package name, source detail and loginType13 held by
        // the guide activity.
        if (LoginUtils.checkOneKeyLoginSupport(loginGuideSetupActivity.loginPkgName, loginGuideSetupActivity.fromDetail, loginGuideSetupActivity.loginType13, true) == 0) {
            LoginGuideSetupActivity.startLoginPage(loginGuideSetupActivity, LoginOneKeySetupActivity.class);
        } else if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            LoginGuideSetupActivity.startLoginPage(loginGuideSetupActivity, LoginMsgSetupActivity.class);
        } else {
            LoginGuideSetupActivity.startLoginPage(loginGuideSetupActivity, LoginSetupActivity.class);
        }
    }
}
