/*
 * Receives the result of the complete-info check. While the login fingerprint view is still
 * attached, it starts the login guide with the three status codes when showGuide is set, then
 * always moves on to the post-login activities.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;

public final class CompleteInfoCallback implements CompleteInfoHelper.ResultCallback {
    public final FingerprintLoginPresenter presenter;

    public CompleteInfoCallback(FingerprintLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int phoneStatus, int emailStatus, int modifyPwdStatus, boolean showGuide) {
        LoginFingerprintActivity loginFingerprintActivity = presenter.view;
        // A null view means the screen is gone, so neither the guide nor the post-login activities
        // are started.
        if (loginFingerprintActivity != null) {
            if (showGuide) {
                LoginGuideManager.getInstance().maybeStartLoginGuide(loginFingerprintActivity,
                        phoneStatus, emailStatus, modifyPwdStatus);
            }
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
    }
}
