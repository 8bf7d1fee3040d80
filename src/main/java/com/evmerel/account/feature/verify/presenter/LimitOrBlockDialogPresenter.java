/*
 * Handles the results of screens started from a limit-or-block verify dialog, and reports the
 * dialog's find-password click. onActivityResult subtracts sequenceId from the request code to
 * pick one of four launch kinds. On success, three branches set retryCount on the shared
 * AccountVerifyPresenter and then ask it for verify methods again. On cancel, a branch either
 * shows the pending dialog again, cancels verification, or moves the presenter to state 3. Nothing
 * is handled when no dialog is pending.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;

import com.evmerel.account.base.constant.ReportConstants;

import app.verify.dialog.BaseVerifyDialog;
import app.report.ReportHelper;
import app.verify.view.AccountVerifyComposedView;

import java.util.HashMap;

public final class LimitOrBlockDialogPresenter extends BaseVerifyPresenter {
    /**
     * Sends the trace event built in reportFindPwdClick.
     */
    public final ReportHelper reporter = new ReportHelper();

    public LimitOrBlockDialogPresenter(AccountVerifyComposedView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Most cancel branches act on this dialog, so a missing dialog ends handling before any
        // branch runs, even on success.
        BaseVerifyDialog baseVerifyDialog = this.pendingRequest;
        if (baseVerifyDialog == null) {
            return;
        }
        // request codes are offset by sequenceId
        switch (requestCode - this.sequenceId) {
            case 300000:
                AccountVerifyPresenter presenter = this.presenter;
                // -1 is Activity.RESULT_OK; this branch sets retryCount to 4 before asking for
                // verify methods again, while the 500000 and 600000 branches set 3.
                if (resultCode == -1) {
                    presenter.retryCount = 4;
                    presenter.requestVerifyMethods();
                } else {
                    baseVerifyDialog.showDialogView(null);
                }
                break;
            case 400000:
                AccountVerifyPresenter presenter1 = this.presenter;
                if (resultCode == -1) {
                    presenter1.requestVerifyMethods();
                } else {
                    // Unlike the other branches, a cancel here aborts verification through the
                    // dialog instead of showing it again, and success leaves retryCount unchanged.
                    baseVerifyDialog.cancelVerify();
                }
                break;
            case 500000:
                if (resultCode == -1) {
                    AccountVerifyPresenter presenter2 = this.presenter;
                    presenter2.retryCount = 3;
                    presenter2.requestVerifyMethods();
                } else {
                    baseVerifyDialog.showDialogView(null);
                }
                break;
            case 600000:
                AccountVerifyPresenter presenter3 = this.presenter;
                if (resultCode == -1) {
                    presenter3.retryCount = 3;
                    presenter3.requestVerifyMethods();
                } else {
                    // A cancel in this branch bypasses the dialog and reports state 3 to the main
                    // presenter.
                    presenter3.onVerifyStateChanged(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the main presenter's report parameters, adds popReason under pop_reason, and sends
     * them as the find-password button click event.
     */
    public final void reportFindPwdClick(int popReason) {
        HashMap<String, String> reportParams = this.presenter.createParams();
        androidx.fragment.app.BuilderParamLogHelpers.putString(popReason, "pop_reason", reportParams);
        ReportConstants reportReason = ReportConstants.ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_FIND_PWD_BTN_CLICK;
        this.reporter.reportTraceEvent(true, reportReason, reportParams);
    }
}
