/*
 * Shows a confirmation dialog before a new account is registered from the replay-account screen,
 * then reports that the dialog was shown along with the originating login type.
 */
package app.ui.listeners;

import android.view.View;

import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.presenter.LoginReplayAccountPresenter;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import app.switchui.CommonUtils;

import java.util.HashMap;

public final class ReplayRegisterConfirmListener implements View.OnClickListener {
    public final LoginReplayAccountActivity activity;

    public ReplayRegisterConfirmListener(LoginReplayAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LoginReplayAccountActivity activity = this.activity;
        // When checkNetworkShowDialog returns false, nothing else happens: no confirm dialog and
        // no report.
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        CommonUtils.logByMode("LoginReplayAccountActivity", "showConfirmDialog");
        String title = activity.getResources().getString(R.string.login_replay_registe_confirm_title);
        // DeviceInfo.brand fills two placeholders in the content template; a template with more
        // than two placeholders would throw MissingFormatArgumentException.
        String message = String.format(activity.getResources().getString(R.string.login_replay_registe_confirm_content), DeviceInfo.brand, DeviceInfo.brand);
        String confirmText = activity.getResources().getString(R.string.login_replay_registe_immediately);
        String cancelText = activity.getResources().getString(R.string.cancle);
        // The activity becomes the dialog's callback, so the dialog's result is delivered to it,
        // and "regConfirm" is the fragment tag.
        DialogHelper.showAlertDialog(activity, activity.getSupportFragmentManager(), "regConfirm", title, message, confirmText, cancelText, true).callback = activity;
        LoginReplayAccountPresenter presenter = activity.presenter;
        int fromType = activity.fromLoginType;
        LoginReplayAccountActivity loginReplayAccountView = presenter.view;
        if (loginReplayAccountView == null) {
            return;
        }
        HashMap<String, String> params = loginReplayAccountView.getCommonParams();
        // login_type is added as the decimal string of fromLoginType, so 3 becomes "3", on top of
        // the view's common params.
        params.put("login_type", String.valueOf(fromType));
        ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_SHOW, params);
    }
}
