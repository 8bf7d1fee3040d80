/*
 * Handles the register choice on the register-replay screen. It reports the click, stops if
 * checkNetworkShowDialog returns false, and otherwise shows a confirmation dialog and reports that
 * the dialog was shown. The dialog is tagged ConfirmDialog and uses the replay title and tips
 * strings with OK and cancel labels. The activity itself becomes the dialog's callback, so the
 * user's choice is handled there and not in this listener.
 */
package app.ui.listeners;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import logging.LogUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.presenter.RegisterReplayPresenter;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;

import java.util.HashMap;

public final class ReplayAccountRegisterClickListener implements View.OnClickListener {
    public final RegisterReplayAccountActivity activity;

    public ReplayAccountRegisterClickListener(RegisterReplayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterReplayAccountActivity registerReplayAccountActivity = this.activity;
        RegisterReplayPresenter registerReplayPresenter = registerReplayAccountActivity.presenter;
        registerReplayPresenter.getClass();
        ReportSingleton.getInstance().getClass();
        ReportConstants reportConstants = ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_REGISTER;
        HashMap<String, String> hashMap = registerReplayPresenter.reportParams;
        registerReplayPresenter.presenter.getClass();
        ReportHelper.reportTraceEvent(true, reportConstants, hashMap);
        // The click report is sent even when this check fails; only the dialog and its show report
        // are skipped.
        if (!registerReplayAccountActivity.checkNetworkShowDialog()) {
            return;
        }
        LogUtils.logByMode("RegisterReplayAccountActivity", "showConfirmDialog");
        // The callback field is set on the dialog object that showAlertDialog returns, right after
        // the call.
        DialogHelper.showAlertDialog(registerReplayAccountActivity, registerReplayAccountActivity.getDialogFragmentManager(), "ConfirmDialog", registerReplayAccountActivity.getResources().getString(R.string.register_replay_dialog_title), registerReplayAccountActivity.getResources().getString(R.string.register_replay_dialog_tips), registerReplayAccountActivity.getResources().getString(R.string.ok_label), registerReplayAccountActivity.getResources().getString(R.string.cancle), true).callback = registerReplayAccountActivity;
        RegisterReplayPresenter registerReplayPresenter2 = registerReplayAccountActivity.presenter;
        registerReplayPresenter2.getClass();
        ReportSingleton.getInstance().getClass();
        ReportConstants reportConstants2 = ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PAGE_SHOW_CONFIRM_DIALOG;
        HashMap<String, String> hashMap2 = registerReplayPresenter2.reportParams;
        registerReplayPresenter2.presenter.getClass();
        // One click can produce two trace events: the click itself and, once the dialog is
        // requested, the dialog show.
        ReportHelper.reportTraceEvent(true, reportConstants2, hashMap2);
    }
}
