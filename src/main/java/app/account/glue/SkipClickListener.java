/*
 * Handles skip-style clicks for three login pages by switchingField. Value 0 reports and opens the
 * skip hold dialog on the intro page. Value 1 requests or gates QR code loading on the scan-setup
 * page. Any other value posts a delayed task on the sub-user setup page, as BackClickListener
 * does.
 */
package app.account.glue;

import android.view.View;

import account.login.BaseLoginActivity;
import app.account.view.AccountView;
import app.report.ReportHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.presenter.AccountLoginReportPresenter;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;

import java.util.HashMap;

public final class SkipClickListener implements View.OnClickListener {

    public final int   switchingField;

    public final BaseLoginActivity host;

    public SkipClickListener(BaseLoginActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.switchingField == 0) {
            if (FunctionUtils.isNotRapidClick()) {
                final AccountIntroduceActivity activity = (AccountIntroduceActivity) this.host;
                // Button code 3 is reported on every accepted click. The dialog-shown trace event
                // goes out only when the presenter has a view whose common params are not null.
                // The dialog is shown either way.
                activity.getPresenter().reportButtonClick("3");
                AccountLoginReportPresenter presenter = activity.getPresenter();
                AccountView accountView = presenter.getView();
                if (accountView != null) {
                    HashMap<String, String> params = accountView.getCommonParams();
                    if (params != null) {
                        ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_SKIP_HOLD_DIALOG_SHOW, params);
                    }
                }
                activity.showSkipHoldDialog();
            }
        } else if (this.switchingField != 1) {
            SubuserSetupActivity activity = (SubuserSetupActivity) this.host;
            // The sub-user page gets the same 300 millisecond delayed ButtonActionTask as in
            // BackClickListener, so skip and back behave alike there.
            MainHandlerHolder.getMainHandler().postDelayed(new ButtonActionTask(activity, 1), 300L);
        } else if (PrivacyUtils.isPrivacyAgreed()) {
            final LoginScanSetupActivity activity = (LoginScanSetupActivity) this.host;
            if (activity.isAllPermissionGranted()) {
                activity.getPresenter().requestQRCodeInfo2();
                return;
            }
            activity.checkPermissions();
        } else {
            final LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;

            loginScanSetupActivity.showPrivacyPolicyDialog(true);
        }
    }
}
