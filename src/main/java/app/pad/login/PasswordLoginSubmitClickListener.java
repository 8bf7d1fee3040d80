/*
 * Opens the find-password flow from the password login screen. It requires agreed privacy terms,
 * marks the request allowed, and stops if the network check fails. Otherwise it reports the click
 * when the presenter has a view, then opens the flow with argument "1".
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

import java.util.HashMap;

import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class PasswordLoginSubmitClickListener implements View.OnClickListener {
    
    public final PadPasswordLoginActivity activity;

    public PasswordLoginSubmitClickListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0,
                    activity.getString(R.string.privacy_toast_tip));
            return;
        }
        activity.markRequestAllowed();
        // A false result from checkNetworkShowDialog ends the click before any report or
        // navigation happens.
        if (!activity.checkNetworkShowDialog()) return;
        
        PasswordLoginPresenter presenter = activity.presenter;
        if (presenter.view != null) {
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.ID_ACCOUNT_FOR_PWD_BTN_CLICK;
            HashMap<String, String> map = presenter.view.getCommonParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        // Runs even when the report above was skipped because the view was null.
        FindPasswordNavigator.openFindPassword(activity, "1");
    }
}
