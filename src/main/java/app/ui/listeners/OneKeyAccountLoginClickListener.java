/*
 * Leaves the one-key login screen for the account-and-password login screen. It marks the request
 * allowed, reports the other-way-by-account click, then starts LoginActivityNewVersion from the
 * one-key screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;

import java.util.HashMap;

public final class OneKeyAccountLoginClickListener implements View.OnClickListener {
    public final LoginOneKeyCommonActivity activity;

    public OneKeyAccountLoginClickListener(LoginOneKeyCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginOneKeyCommonActivity activity = this.activity;
        activity.markRequestAllowed();
        LoginOneKeyCommonActivity hostActivity = activity.presenter.activity;
        // The report needs the presenter's activity, so it is skipped when the presenter holds
        // none; navigation happens regardless.
        if (hostActivity != null) {
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.ONE_KEY_LOGIN_OTHER_WAY_BY_ACCOUNT;
            HashMap<String, String> params = activity.presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
        Intent intent = new Intent(activity, LoginActivityNewVersion.class);
        intent.putExtra("login_type", "10004");
        intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
        // The number is passed with its area code removed, login_type is the fixed string "10004",
        // and the authenticator response is forwarded as an extra.
        intent.putExtra("phoneNum", FunctionUtils.removeAreaCode(activity.phoneNum));
        activity.startActivity(intent);
    }
}
