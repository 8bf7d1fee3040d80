/*
 * Handles the outcome of a LogoutTask run from the ZenroNex page. A result of 0 is handled as
 * success: the logout is reported, a message chosen by card type is shown, the device vibrates,
 * and then either every activity is finished or the launcher is opened. Any other result shows the
 * delete-error message, and a network error only dismisses the loading state. Every branch checks
 * the presenter's activity first, so nothing is shown once it is null.
 */
package com.evmerel.account.feature.logout.presenter;

import android.os.Vibrator;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.feature.logout.task.LogoutTask;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class LogoutCallback implements LogoutTask.Listener {
    public final ZenroNexPresenter presenter;
    public final int cardType;

    public LogoutCallback(ZenroNexPresenter presenter, int cardType) {
        this.presenter = presenter;
        this.cardType = cardType;
    }

    @Override
    public final void onLogoutFailed(int result) {
        // Despite the method name, 0 is the success code here, and every non-zero value falls
        // through to the error message below.
        if (result == 0) {
            if (presenter.activity == null) {
                VLog.i("ZenroNexPresenter", "view is null!!!");
                return;
            }
            HashMap<String, String> params = presenter.activity.getCommonParams();
            params.put("type2", String.valueOf(cardType));
            // issuc is "0" when the page was opened from the exit-info flow and "1" for any other
            // fromType.
            params.put("issuc", "from_exit_info".equals(presenter.activity.fromType) ? "0" : "1");
            params.put("logout_scene", "2");
            ReportHelper reportHelper = new ReportHelper();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true, ReportConstants.LOGOUT_SUCCESS, params);
            // Card type 4 chooses between two messages by shiftExitFlag. Every other card type
            // shows the generic account-delete success text.
            if (cardType == 4) {
                if (presenter.activity.shiftExitFlag) {
                    presenter.activity.setLayoutMode(R.string.card_upload_logout_success, 0);
                } else {
                    presenter.activity.setLayoutMode(R.string.shift_delete_cards_success, 0);
                }
            } else {
                presenter.activity.setLayoutMode(R.string.account_delete_success, 0);
            }
            ((Vibrator) presenter.activity.getSystemService("vibrator")).vibrate(50);
            // When exitApp is set or the login package is one of the two listed names, all
            // activities are finished and the launcher is never opened.
            if (presenter.activity.exitApp
                    || "com.vivo.familycare.local".equals(presenter.activity.loginPkgName)
                    || "com.vivo.familycare".equals(presenter.activity.loginPkgName)) {
                ActivityStack.getInstance().finishAll();
                return;
            }
            // The stack is flagged as closing before the launcher route starts. The left-slide
            // transition is applied after navigation has been requested.
            ActivityStack.getInstance().isClosing = true;
            ARouterWrapper.buildPostcard(presenter.activity, "/app/LauncherActivity")
                    .withBoolean("is_from_log_out", true)
                    .navigation(presenter.activity);
            presenter.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return;
        }
        if (presenter.activity != null) {
            presenter.activity.setLayoutMode(R.string.delete_account_error_text, 0);
        }
    }

    @Override
    public final void onNetworkError() {
        if (presenter.activity != null) {
            presenter.activity.dismissLoading();
        }
    }
}
