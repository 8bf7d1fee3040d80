/*
 * Handles the resend button click. It asks the presenter to resend the invitation for the stored
 * invitee openid and then reports a click trace event.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.FamilyResendInvitationPresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class FamilyResendInvitationClickListener implements View.OnClickListener {

    public final /* synthetic */ FamilyResendInvitationActivity activity;

    public FamilyResendInvitationClickListener(FamilyResendInvitationActivity familyResendInvitationActivity) {
        this.activity = familyResendInvitationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FamilyResendInvitationActivity familyResendInvitationActivity = this.activity;
        // The resend request is issued before the report step, so it still runs when reporting is
        // skipped.
        familyResendInvitationActivity.presenter.resendInvitation(familyResendInvitationActivity.invitedOpenId);
        FamilyResendInvitationPresenter familyResendInvitationPresenter = familyResendInvitationActivity.presenter;
        BaseDialogActivity baseDialogActivity = familyResendInvitationPresenter.view;
        // Reporting needs the presenter's view for common parameters. When the view is null, no
        // event is sent.
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            ReportSingleton.getInstance();
            familyResendInvitationPresenter.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.RESEND_INVITE_BTN_CLICK, params);
        }
    }
}
