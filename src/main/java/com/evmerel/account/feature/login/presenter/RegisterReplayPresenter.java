/*
 * Presenter for the register-replay account screen that reports confirm-dialog clicks. Each report
 * copies reportParams, adds the success flag and reason, and sends them through the presenter
 * field, so reportParams and presenter must both be set before reportDialogClick is called.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;

import java.util.HashMap;

import app.ui.listeners.BasePresenter;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

public final class RegisterReplayPresenter extends BasePresenter {


    public RegisterReplayAccountActivity activity;
    public ReportHelper presenter;
    public HashMap<String, String> reportParams;


    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        CommonUtils.logByMode("BasePresenter", "------------detachFuture------------");
        activity = null;
    }

    public void reportDialogClick(String errorCode, boolean result) {
        // Copying keeps the shared base parameters free of the per-click issuc and reason entries.
        HashMap<String, String> reportParams = new HashMap<>(this.reportParams);
        reportParams.put("issuc", (result ? "1" : "2"));
        // issuc is "1" for success and "2" otherwise; an empty or null errorCode is sent as the
        // string "null".
        if (!TextUtils.isEmpty(errorCode)) {
            reportParams.put("reason", errorCode);
        } else {
            reportParams.put("reason", "null");
        }
        ReportSingleton.getInstance();
        presenter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PAGE_CONFIRM_DIALOG_CLICK, reportParams);
    }

}
