/*
 * Click handler for the one-key page's other-login option. When one-key login is ready and the
 * presenter has a view, it sends an ID_ONE_KEY_LOG_OTHER_CLICK trace event. It then always starts
 * the login activity with the code "10002".
 */
package app.login.ui;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.LoginOneKeySetupPresenter;
import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

import java.util.HashMap;

public final class OneKeyLogClickListener implements View.OnClickListener {

    public final OneKeySetupPage page;

    public OneKeyLogClickListener(OneKeySetupPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        LoginOneKeySetupActivity targetActivity = this.page.hostActivity;
        if (targetActivity.isOneKeyReady()) {
            if (targetActivity.isOneKeyReady()) {
                LoginOneKeySetupPresenter presenter = targetActivity.presenter;
                // Without an attached view there is nothing to read the common parameters from, so
                // the event is skipped.
                if (presenter.view != null) {
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.ID_ONE_KEY_LOG_OTHER_CLICK;
                    HashMap<String, String> params = presenter.view.getCommonParams();
                    presenter.reporter.getClass();
                    ReportHelper.reportTraceEvent(true, reportId, params);
                }
            }
        }
        // Runs even when one-key login is not ready, so navigation never depends on reporting.
        targetActivity.startLoginActivity("10002");
    }
}
