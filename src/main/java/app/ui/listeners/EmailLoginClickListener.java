/*
 * Toggles the OAuth login screen between phone and email modes on each click and refills both
 * inputs from the history values stored for the mode being entered. The activity's phoneLogin flag
 * picks the direction, and only the switch to email emits a report event.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class EmailLoginClickListener implements View.OnClickListener {
    public final OAuthLoginActivity activity;

    public EmailLoginClickListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OAuthLoginActivity activity = this.activity;
        activity.markRequestAllowed();
        if (activity.phoneLogin) {
            activity.switchToEmailLogin();
            // Only the email direction calls setEditTextState(false, false) on the account field;
            // the phone direction leaves that state untouched.
            activity.accountInput.setEditTextState(false, false);
            LoginPresenter presenter = activity.presenter;
            // The report is skipped when the presenter has no view attached, because its common
            // params are read from that view.
            if (presenter.view != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.EMAIL_ACCOUNT_LOGIN_CLICK, ((AccountView) presenter.view).getCommonParams());
            }
            // A stored history value is written with setText, while an empty or null one clears
            // the field through setTextWithOutFocus instead; the same rule applies to each of the
            // four fields.
            if (!TextUtils.isEmpty(activity.hisEmail)) {
                activity.accountInput.setText(activity.hisEmail);
            } else {
                activity.accountInput.setTextWithOutFocus("");
            }
            if (!TextUtils.isEmpty(activity.hisEmailPwd)) {
                activity.passwordInput.setText(activity.hisEmailPwd);
                return;
            } else {
                activity.passwordInput.setTextWithOutFocus("");
                return;
            }
        }
        activity.switchToPhoneLogin();
        if (!TextUtils.isEmpty(activity.hisPhone)) {
            activity.accountInput.setText(activity.hisPhone);
        } else {
            activity.accountInput.setTextWithOutFocus("");
        }
        if (!TextUtils.isEmpty(activity.hisPhonePwd)) {
            activity.passwordInput.setText(activity.hisPhonePwd);
        } else {
            activity.passwordInput.setTextWithOutFocus("");
        }
    }
}
