/*
 * Handles the exit button on the account exit info screen, after a rapid-click check. It reports
 * the click with the common params plus page_type, then picks one logout path through the
 * presenter in a fixed priority order. An admin-disabled account opens the disabled-by-admin page,
 * and no network shows an error and disables the button. A demo phone exits with its stored
 * account info, and time-managed roles go through a password check. Otherwise logout proceeds with
 * or without a ufsid. Both the report and the branch chain need the presenter's view; when it is
 * null, neither runs.
 */
package com.evmerel.account.feature.logout.ui;

import com.evmerel.account.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class LogoutAccountCheckListener implements View.OnClickListener {
    public final AccountExitInfoActivity accountExitInfoActivity;

    public LogoutAccountCheckListener(AccountExitInfoActivity accountExitInfoActivity) {
        this.accountExitInfoActivity = accountExitInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        if (FunctionUtils.isNotRapidClick()) {
            AccountExitInfoActivity accountExitInfoActivity = this.accountExitInfoActivity;
            AccountExitInfoPresenter reportPresenter = accountExitInfoActivity.presenter;
            if (reportPresenter.view != null) {
                HashMap<String, String> params = reportPresenter.view.getCommonParams();
                params.put("page_type", String.valueOf(reportPresenter.view.getPageType()));
                new ReportHelper();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.EXIST_INFO_EXIT_BTN, params);
            }
            AccountExitInfoPresenter presenter = accountExitInfoActivity.presenter;
            VLog.i("AccountExitInfoPresenter", "logoutAccountCheck()");
            if (presenter.view != null) {
                // The admin check comes before the network check, so an admin-disabled account is
                // redirected even when offline.
                if (UserManagerHelper.getInstance().isAccountModificationDisabled()) {
                    Activity activity = presenter.view.getActivity();
                    ARouterWrapper.buildPostcard(activity, "/feature_home/AccountDisableByAdminActivity")
                            .withInt("disFrom", 1).navigation(activity);
                } else if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                    presenter.view.setLayoutMode(R.string.net_error_abnormal_tip, 0);
                    // The button stays disabled after this; nothing in this listener enables it
                    // again.
                    presenter.view.setButtonEnabled(false);
                } else if (presenter.isDemoPhone) {
                    VLog.i("AccountExitInfoPresenter", "exit demo phone!!!!!");
                    presenter.exitDemoPhone(presenter.demoAccountInfo);
                } else if (TimeManageUtils.isTimeManageRole() && TimeManageUtils.isTimeManagedOpen(BaseLib.getContext())) {
                    // Logout goes on only when the time-manager password page could not be opened (result 13 continues it)
                    if (!presenter.startPasswordVerifyActivity()) {
                        presenter.doFinalLogOut();
                    }
                } else if (TimeManageUtils.isTimeManageRole()) {
                    presenter.showOrganizerPwdVerifyActivity();
                } else if (TextUtils.isEmpty(SystemUtils.getUfsid())) {
                    presenter.logoutWithoutUfsid(false);
                } else {
                    presenter.doFinalLogOut();
                }
            }
        }
    }
}
