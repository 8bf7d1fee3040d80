/*
 * Handles the replay-account button. It verifies first when openVerify is set; otherwise it
 * finishes with 1000, 1 and the stored randomNum. It then reports the click.
 */
package app.ui.listeners;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.LoginReplayAccountPresenter;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;

import java.util.HashMap;

public final class ReplayAccountClickListener implements View.OnClickListener {
    public final LoginReplayAccountActivity activity;

    public ReplayAccountClickListener(LoginReplayAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LoginReplayAccountActivity activity = this.activity;
        if (activity.openVerify) {
            activity.startAuthentication();
        } else {
            activity.finishWithResult(1000, 1, activity.randomNum);
        }
        // The report follows either branch, so it is attempted whether the user goes on to verify
        // or the screen finishes.
        LoginReplayAccountPresenter presenter = activity.presenter;
        LoginReplayAccountActivity loginReplayAccountView = presenter.view;
        // With no view attached to the presenter there are no common params to send, so the report
        // is dropped.
        if (loginReplayAccountView == null) {
            return;
        }
        HashMap<String, String> params = loginReplayAccountView.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_REPLAY_ACCOUNT_BTN_CLICK, params);
    }
}
