/*
 * Handles a third-party authorization button on the SMS login screen, with an inline debounce
 * instead of the shared helper. After privacy consent, it starts the auth login when the required
 * app is installed, or shows a toast otherwise. In both cases it reports a click trace event when
 * the presenter has a view.
 */
package app.ui.listeners;

import android.os.SystemClock;
import android.view.View;

import app.account.view.AccountView;
import auth.wrapper.OAuthUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

public final class LoginMsgDebounceClickListener implements View.OnClickListener {
    public final LoginMsgCommonActivity activity;

    public LoginMsgDebounceClickListener(LoginMsgCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float f = FunctionUtils.romVersion;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // ignore clicks within 500 ms of the previous one
        boolean notRapidClick = elapsedRealtime - LayoutUtils.lastClickTime >= 500;
        // The click time is updated even for ignored clicks, so a run of taps less than 500 ms
        // apart keeps being ignored. For example, taps at 0, 400 and 800 ms accept only the first.
        LayoutUtils.lastClickTime = elapsedRealtime;
        if (notRapidClick) {
            if (!PrivacyUtils.isPrivacyAgreed()) {
                LoginMsgCommonActivity activity2 = this.activity;
                // Pending action 3 marks this button as the one waiting on the privacy dialog, and
                // nothing else runs on this click.
                activity2.mPendingAction = 3;
                activity2.showPrivacyPolicyDialog(true);
                return;
            }
            LoginMsgCommonActivity activity3 = this.activity;
            activity3.markRequestAllowed();
            if (OAuthUtils.isRequiredAppInstalled(18)) {
                activity3.presenter.startAuthLogin(activity3);
            } else {
                activity3.showToast(R.string.app_not_exists, 0);
            }
            LoginMsgVerifyPresenter loginMsgVerifyPresenter = activity3.presenter;
            AccountView accountView = loginMsgVerifyPresenter.view;
            if (accountView != null) {
                ReportSingleton.getInstance().getClass();
                ReportHelper.reportTraceEvent(true, ReportConstants.SMS_LOGIN_NET_ID_OAUTH_CLICK, accountView.getCommonParams());
            }
        }
    }
}
