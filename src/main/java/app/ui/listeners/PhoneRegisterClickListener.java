/*
 * Starts phone registration from the login screen once the privacy policy is agreed. Without
 * agreement it stores pendingAction 2, shows the privacy dialog with true and returns. With
 * agreement it calls markRequestAllowed, reports the register click and then starts
 * PhoneRegisterActivity.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class PhoneRegisterClickListener implements View.OnClickListener {
    public final LoginActivityNewVersion activity;

    public PhoneRegisterClickListener(LoginActivityNewVersion activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            LoginActivityNewVersion loginActivityNewVersion = this.activity;
            loginActivityNewVersion.pendingAction = 2;
            loginActivityNewVersion.showPrivacyPolicyDialog(true);
            return;
        }
        LoginActivityNewVersion loginActivityNewVersion2 = this.activity;
        loginActivityNewVersion2.markRequestAllowed();
        loginActivityNewVersion2.presenter.reportRegBtnClick();
        PhoneRegisterActivity.start(loginActivityNewVersion2);
    }
}
