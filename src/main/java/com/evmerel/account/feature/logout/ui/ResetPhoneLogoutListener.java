/*
 * Runs the logout when the user confirms the dialog on the reset-phone exit screen. It follows the
 * same priority chain as the exit info screen's button, with some differences. There is no
 * rapid-click check, the admin-disabled branch also finishes the view's activity, and the offline
 * branch does not disable any button. A demo phone uses exitDemoPhoneWhenReset. The click is
 * reported after the logout step has started, not before.
 */
package com.evmerel.account.feature.logout.ui;

import com.evmerel.account.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

public final class ResetPhoneLogoutListener implements DialogInterface.OnClickListener {
    public final AccountExitInResetPhoneActivity resetPhoneActivity;

    public ResetPhoneLogoutListener(AccountExitInResetPhoneActivity accountExitInResetPhoneActivity) {
        this.resetPhoneActivity = accountExitInResetPhoneActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int resetPhoneFlag = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
        AccountExitInResetPhoneActivity accountExitInResetPhoneActivity = this.resetPhoneActivity;
        // A dialog click can arrive while the activity is closing, and this check keeps both the
        // logout and the report from running then.
        if (!accountExitInResetPhoneActivity.isFinishing()) {
            AccountExitInfoPresenter presenter = accountExitInResetPhoneActivity.getExitPresenter();
            VLog.i("AccountExitInfoPresenter", "logoutWhenResetPhone");
            if (presenter.view != null) {
                if (UserManagerHelper.getInstance().isAccountModificationDisabled()) {
                    Activity activity = presenter.view.getActivity();
                    ARouterWrapper.buildPostcard(activity, "/feature_home/AccountDisableByAdminActivity")
                            .withInt("disFrom", 1).navigation(activity);
                    // The view's activity is finished right after the disabled-by-admin page is
                    // requested.
                    presenter.view.getActivity().finish();
                    VLog.i("AccountExitInfoPresenter", "logout disable");
                } else if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                    presenter.view.setLayoutMode(R.string.net_error_abnormal_tip, 0);
                } else if (presenter.isDemoPhone) {
                    presenter.exitDemoPhoneWhenReset(presenter.demoAccountInfo, true);
                } else if (TimeManageUtils.isTimeManageRole() && TimeManageUtils.isTimeManagedOpen(BaseLib.getContext())) {
                    // Logout goes on only when the time-manager password page could not be opened (result 13 continues it)
                    if (!presenter.startPasswordVerifyActivity()) {
                        presenter.doFinalLogOut();
                    }
                } else if (TimeManageUtils.isTimeManageRole()) {
                    // Time management is supported but not enabled here: the organizer password is asked (result 14).
                    presenter.showOrganizerPwdVerifyActivity();
                } else if (TextUtils.isEmpty(SystemUtils.getUfsid())) {
                    presenter.logoutWithoutUfsid(false);
                } else {
                    presenter.doFinalLogOut();
                }
            }
            // The report checks the presenter's view on its own, so the report can be skipped even
            // after a logout path has run.
            AccountExitInfoPresenter exitPresenter = accountExitInResetPhoneActivity.getExitPresenter();
            ReportConstants reportConstants = ReportConstants.ACCOUNT_EXIT_IN_RESET_PHONE_DIALOG_CLICK;
            if (exitPresenter.view != null) {
                exitPresenter.logoutReporter.reportTraceEvent(true, reportConstants, exitPresenter.view.getCommonParams());
            }
        }
    }
}
