/*
 * Handles the click that opens the find-password flow from the password-login activity. Three
 * gates apply: the privacy checkbox state in isSpecialRom must be set, checkNetworkShowDialog must
 * return true, and only then is a trace event reported and FindPasswordNavigator opened with "1".
 * Without agreement it shows the check-privacy message; a failed network check just returns.
 */
package pad.setup.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class PasswordLoginSubmitClickListener implements View.OnClickListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginSubmitClickListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        if (padSetupPasswordLoginActivity.isSpecialRom) {
            // When this returns false the method ends without reporting or navigating; any network
            // dialog comes from the activity's check.
            if (padSetupPasswordLoginActivity.checkNetworkShowDialog()) {
                PasswordLoginPresenter presenter = padSetupPasswordLoginActivity.passwordLoginPresenter;
                // With no attached view the event is skipped, but navigation still happens.
                if (presenter.view != null) {
                    ReportSingleton.getInstance();
                    HashMap<String, String> map = presenter.view.getCommonParams();
                    ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_FOR_PWD_BTN_CLICK, map);
                }
                // Navigation runs after the report, so the event is sent before the find-password
                // screen opens.
                FindPasswordNavigator.openFindPassword(padSetupPasswordLoginActivity, "1");
                return;
            }
            return;
        }
        // Reached only without agreement; it passes code 1 and the check_privacy_toast string to
        // showResultCode.
        padSetupPasswordLoginActivity.showResultCode(1, padSetupPasswordLoginActivity.getString(R.string.check_privacy_toast));
    }
}
