/*
 * Handles the no-account button on the phone setup page. It refreshes phoneEmpty from the typed
 * text and reports a click trace event. It then opens AccountIntroduceActivity with the phone, the
 * region and true.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;

import java.util.HashMap;

import app.report.ReportHelper;
import app.switchui.CommonUtils;
import app.account.view.AccountView;

public final class NoAccountClickListener implements View.OnClickListener {
    public final PhoneSetupFragment owner;

    public NoAccountClickListener(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseSetupFragment fragment = this.owner;
        String phone = fragment.phoneInput.getText();
        // Same rule as PhoneSetupFragment.updateNextState: phoneEmpty is true when
        // isDigitsIgnoringSpaces accepts the text.
        if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(phone)) {
            fragment.phoneEmpty = true;
        } else {
            fragment.phoneEmpty = false;
        }
        LoginSetupActivity activity = fragment.activity;
        String region = fragment.regionText.getText().toString();
        LoginPresenter presenter = activity.loginPresenter;
        Object accountView = presenter.view;
        // Reporting is skipped without a view, but the navigation below still happens.
        if (accountView != null) {
            HashMap<String, String> params = ((AccountView) accountView).getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_PWD_LOGIN_NO_ACCOUNT_BTN_CLICK, params);
        }
        AccountIntroduceActivity.start(activity, phone, region, true);
    }
}
