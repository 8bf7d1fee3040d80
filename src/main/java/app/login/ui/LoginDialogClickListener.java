/*
 * Click handler on the phone setup page that may send a dialog-show trace event, then always opens
 * the skip-hold dialog on the login setup activity. Whether the event is sent depends on the
 * activity's OS version, its privacyAgreed flag and whether the login presenter has a view
 * attached. Sending goes through ReportHelper with the presenter's common parameters.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class LoginDialogClickListener implements View.OnClickListener {

    public final PhoneSetupFragment page;

    public LoginDialogClickListener(PhoneSetupFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        LoginSetupActivity loginActivity = this.page.activity;
        float version = loginActivity.osVersion;
        // Stays true throughout, so every event sent here passes true as the first
        // reportTraceEvent argument.
        boolean shouldReport = true;

        // From OS version 11.5 the dialog-show event is reported only when privacyAgreed is true.
        // Below 11.5 it is reported whenever view is set.
        if (version >= 11.5f) {
            if ((version <= 11.0f ? shouldReport : loginActivity.privacyAgreed)) {
                LoginPresenter loginPresenter = loginActivity.loginPresenter;
                if (loginPresenter.view != null) {
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.ID_ACCOUNT_LOG_DIALOG_SHOW;
                    // view must be an AccountView, or the cast throws.
                    HashMap<String, String> params = ((AccountView)loginPresenter.view).getCommonParams();
                    loginPresenter.reporter.getClass();
                    ReportHelper.reportTraceEvent(shouldReport, reportId, params);
                }
            }
        } else {
            // Below 11.5, for example 11.0, privacyAgreed is not consulted and only an attached
            // view is needed.
            LoginPresenter loginPresenter2 = loginActivity.loginPresenter;
            if (loginPresenter2.view != null) {
                ReportSingleton.getInstance().getClass();
                ReportConstants reportId = ReportConstants.ID_ACCOUNT_LOG_DIALOG_SHOW;
                HashMap<String, String> params = ((AccountView)loginPresenter2.view).getCommonParams();
                loginPresenter2.reporter.getClass();
                ReportHelper.reportTraceEvent(shouldReport, reportId, params);
            }
        }
        // Runs on every click, whether or not an event was sent.
        loginActivity.showSkipHoldDialog();
    }
}
