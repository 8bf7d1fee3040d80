/*
 * Reacts to the password-login privacy checkbox by copying its checked state into isSpecialRom,
 * which the click listeners read before acting. When checked, it initializes the page and the
 * crash collector, reports a page-in event, sends an agree-privacy trace event and, in phone-login
 * mode, fetches the region mode to fill in the phone region code. When unchecked, it resets the
 * shared privacy-agreed-shown state.
 */
package pad.setup.listeners;

import android.widget.CompoundButton;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;

import account.base.activity.BaseAccountActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import account.login.view.LoginView;
import app.helper.SystemUtils2;
import logging.LogUtils;
import app.report.ReportHelper;

import java.util.HashMap;

public final class PasswordLoginPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PadSetupPasswordLoginActivity activity;

    public PasswordLoginPrivacyCheckListener(PadSetupPasswordLoginActivity padSetupPasswordLoginActivity) {
        this.activity = padSetupPasswordLoginActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = this.activity;
        // The flag is written before branching, so unchecking immediately makes the next, region
        // and submit clicks show the check-privacy message again.
        padSetupPasswordLoginActivity.isSpecialRom = z;
        if (z) {
            padSetupPasswordLoginActivity.initPage();
            LogUtils.d("LoginSetupActivity", "mark request allowd...");
            // initOnce runs only after agreement, and its name indicates that repeated checks do
            // not start the collector again.
            CrashCollectorWrapper.initOnce(SystemUtils2.app);
            // The mode string is "1" in phone-login mode and "2" otherwise; it is sent as the
            // first argument of reportPageIn2.
            String str = padSetupPasswordLoginActivity.isPhoneLoginMode ? "1" : "2";
            padSetupPasswordLoginActivity.passwordLoginPresenter.reportPageIn2(str, padSetupPasswordLoginActivity.loginPkgName, padSetupPasswordLoginActivity.fromDetail, padSetupPasswordLoginActivity.loginJumpPage, String.valueOf(padSetupPasswordLoginActivity.loginJumpType));
            // Report the privacy agreement click
            PasswordLoginPresenter presenter = padSetupPasswordLoginActivity.passwordLoginPresenter;
            ExtendedLoginView loginView = presenter.view;
            // With no attached view the trace event is skipped, but the region fetch below still
            // runs.
            if (loginView != null) {
                HashMap<String, String> map = loginView.getCommonParams();
                // Page type "2" marks this event as coming from the password page; the SMS page
                // sends "1".
                MapUtils.put("page_type", "2", map);
                ReportHelper.reportTraceEvent(true, ReportConstants.AGREE_PRIVACY_CLICK, map);
            }
            if (padSetupPasswordLoginActivity.isPhoneLoginMode) {
                // The result arrives later in PasswordLoginRegionModeListener, which checks
                // whether the activity is finishing before updating it.
                AccountConfig.getInstance().fetchRegionModeWithListener(new PasswordLoginRegionModeListener(padSetupPasswordLoginActivity));
                return;
            }
            return;
        }
        // Unchecking resets the shared state in BaseAccountActivity instead of reporting.
        BaseAccountActivity.resetPrivacyAgreedShown();
    }
}
