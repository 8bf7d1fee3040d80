/*
 * Handles a tap on the create-family guide's invite button. If the presenter still holds its
 * activity, it first sends an invite-member trace event with that activity's report parameters. It
 * then always opens the invite-selection dialog and makes the activity the dialog's listener.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuidePresenter;

import family.dialog.InviteSelectDialog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.HashMap;

public final class CreateFamilyGuideInviteListener implements View.OnClickListener {

    public final CreateFamilyGuideActivity activity;

    public CreateFamilyGuideInviteListener(CreateFamilyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The trace event goes through the presenter's own activity reference. A null reference
        // only skips the report; the dialog still opens below.
        CreateFamilyGuidePresenter presenter = activity.presenter;
        CreateFamilyGuideActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.INVITE_MEMBER_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        CommonUtils.logByMode("CreateFamilyGuideActivity", "showInviteSelectDialog");
        InviteSelectDialog inviteDialog = InviteSelectDialog.newInstance(activity,
                activity.getDialogFragmentManager(), "2",
                false, -1, false);
        // The listener is assigned after newInstance returns, so the activity becomes the dialog's
        // callback target.
        inviteDialog.listener = activity;
    }

}
