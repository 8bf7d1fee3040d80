/*
 * Leaves the scan login screen for another login screen when clicked, then records a trace event.
 * If FunctionUtils reports no-login support for the app context, PadMsgLoginActivity is opened;
 * otherwise PadPasswordLoginActivity is. Both intents carry login_type "10009" and the scan
 * activity's authenticatorResponse. The scan activity is not finished here.
 */
package app.pad.login;

import android.content.Intent;
import android.view.View;

import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

public final class ScanOtherLoginClickListener implements View.OnClickListener {

    public final PadScanLoginActivity activity;

    public ScanOtherLoginClickListener(PadScanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean isSupportNoLogin2 = FunctionUtils.isSupportNoLogin(BaseLib.getContext());
        PadScanLoginActivity activity = this.activity;
        // The two branches build identical extras and differ only in the target activity class.
        if (isSupportNoLogin2) {
            Intent intent = new Intent(activity, PadMsgLoginActivity.class);
            intent.putExtra("login_type", "10009");
            int defaultValue = PadScanLoginActivity.DEFAULT_VALUE;
            intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, PadPasswordLoginActivity.class);
            intent.putExtra("login_type", "10009");
            int defaultValue = PadScanLoginActivity.DEFAULT_VALUE;
            // The authenticator response is passed on so the next login screen can report its
            // result through it.
            intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
            activity.startActivity(intent);
        }
        ScanLoginSetupPresenter presenter = activity.presenter;
        AccountView accountView = presenter.view;
        // The report is skipped when the presenter has no view attached, because the common
        // parameters are read from that view.
        if (accountView != null) {
            HashMap<String, String> params = accountView.getCommonParams();
            ReportSingleton.getInstance().getClass();
            presenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.SCAN_OTHER_LOGIN_CLICK, params);
        }
    }
}
