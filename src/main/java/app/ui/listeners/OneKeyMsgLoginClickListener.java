/*
 * Leaves the one-key login screen for the SMS-code login screen, reporting the
 * other-way-by-message click first and then starting LoginMsgCommonActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;

import java.util.HashMap;

public final class OneKeyMsgLoginClickListener implements View.OnClickListener {
    public final LoginOneKeyCommonActivity activity;

    public OneKeyMsgLoginClickListener(LoginOneKeyCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginOneKeyCommonActivity activity = this.activity;
        activity.markRequestAllowed();
        LoginOneKeyCommonActivity hostActivity = activity.presenter.activity;
        // Reporting is skipped when the presenter holds no activity, but the screen switch still
        // happens.
        if (hostActivity != null) {
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.ONE_KEY_LOGIN_OTHER_WAY_BY_MSG;
            HashMap<String, String> params = activity.presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
        Intent intent = new Intent(activity, LoginMsgCommonActivity.class);
        // Carries the same login_type, authenticator response and area-code-stripped number as the
        // account-login path. It also adds the activity's showPrivacyPop flag under
        // needShowOneKeyRegPrivacyDialog, which only this path sends.
        intent.putExtra("login_type", "10004");
        intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
        intent.putExtra("phoneNum", FunctionUtils.removeAreaCode(activity.phoneNum));
        intent.putExtra("needShowOneKeyRegPrivacyDialog", activity.showPrivacyPop);
        activity.startActivity(intent);
    }
}
