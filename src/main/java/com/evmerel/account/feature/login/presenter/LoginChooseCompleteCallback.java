/*
 * Receives the complete-info check result for the choose-login screen. When the guide is wanted it
 * passes the bind and complete-info flags to LoginGuideManager to maybe start the login guide,
 * then starts the activities deferred until after login. If the presenter no longer has an
 * activity, neither step runs.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.ui.LoginChooseActivity;

public final class LoginChooseCompleteCallback implements CompleteInfoHelper.ResultCallback {

    public final LoginChoosePresenter presenter;

    public LoginChooseCompleteCallback(LoginChoosePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int bindStatusFlag, int needBindPhoneFlag, int checkCompleteInfoFlag, boolean shouldShowGuide) {
        LoginChooseActivity activity = presenter.loginChooseActivity;
        if (activity == null) {
            return;
        }

        if (shouldShowGuide) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(activity, bindStatusFlag, needBindPhoneFlag, checkCompleteInfoFlag);
        }
        // 启动其他延时启动的页面
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }
}
