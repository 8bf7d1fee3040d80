/*
 * Handles a retry click on the scan-login setup page by asking the presenter for QR code
 * information again and then reporting the click. The report needs the presenter's view for its
 * common parameters; when that view is null, the request still goes out but nothing is reported.
 */
package app.account.glue;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;

import java.util.HashMap;

import app.report.ReportHelper;
import app.account.view.AccountView;

public final class RetryClickListener implements View.OnClickListener {
    public final LoginScanSetupActivity activity;

    public RetryClickListener(LoginScanSetupActivity loginScanSetupActivity) {
        this.activity = loginScanSetupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginScanSetupActivity loginScanSetupActivity = this.activity;
        // The request is made before the report, so it happens whether or not a view is found
        // below.
        loginScanSetupActivity.getPresenter().requestQRCodeInfo2();
        ScanLoginSetupPresenter presenter = loginScanSetupActivity.getPresenter();
        AccountView accountView = presenter.view;
        if (accountView != null) {
            HashMap<String, String> params = accountView.getCommonParams();
            ReportConstants reportConstants = ReportConstants.PHONE_SETUP_SCAN_LOGIN_RETRY_BTN_CLICK;
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }
}
