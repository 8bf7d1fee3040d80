/*
 * Handles a click on the new login screen that opens the find-password flow. It stops at the
 * privacy dialog when privacy terms are not agreed, and at a network dialog when there is no
 * network. Otherwise it reports the click and opens find password with the current account input.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import app.navigation.FindPasswordNavigator;

public final class LoginNewVersionClickListener implements View.OnClickListener {
    public final LoginActivityNewVersion activity;

    public LoginNewVersionClickListener(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean lastPrivacyFlag = PrivacyUtils.isPrivacyAgreed();
        LoginActivityNewVersion activity = this.activity;
        if (!lastPrivacyFlag) {
            activity.showPrivacyPolicyDialog(false);
            return;
        }
        activity.markRequestAllowed();
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        activity.presenter.reportPwdLoginBtnClick();
        // The password text is passed only in phone login mode; otherwise an empty string is sent.
        FindPasswordNavigator.openFindPasswordWithAccount(activity, activity.accountInput.getText(), activity.phoneLogin ? activity.passwordInput.getText().toString() : "", activity.accountInput.getIsSecretAccount());
    }
}
