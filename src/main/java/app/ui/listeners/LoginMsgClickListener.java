/*
 * Handles a third-party login button on the SMS login screen. It ignores rapid repeat clicks and
 * asks for privacy consent first. It then starts the login through the presenter, or shows a toast
 * when the required app is missing.
 */
package app.ui.listeners;

import android.view.View;

import auth.wrapper.OAuthUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

public final class LoginMsgClickListener implements View.OnClickListener {
    public final LoginMsgCommonActivity activity;

    public LoginMsgClickListener(LoginMsgCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (FunctionUtils.isNotRapidClick()) {
            if (!PrivacyUtils.isPrivacyAgreed()) {
                LoginMsgCommonActivity activity2 = this.activity;
                // Pending action 2 marks this button as the one waiting on the privacy dialog, and
                // no login starts on this click.
                activity2.mPendingAction = 2;
                activity2.showPrivacyPolicyDialog(true);
                return;
            }
            LoginMsgCommonActivity activity3 = this.activity;
            activity3.markRequestAllowed();
            if (OAuthUtils.isRequiredAppInstalled(15)) {
                activity3.presenter.loginWithWeChat("");
            } else {
                activity3.showToast(R.string.app_not_exists, 0);
            }
        }
    }
}
