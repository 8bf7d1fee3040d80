/*
 * Handles a click on the forget-password link of a VerifyOrganizerPwdDialog. It opens the
 * find-password flow from the dialog's activity with the entry value "4". It then logs a trace
 * event that carries the dialog's report parameters.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.view.View;

import app.navigation.FindPasswordNavigator;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;

public final class ForgetPasswordClickListener implements View.OnClickListener {

    public final VerifyOrganizerPwdDialog dialog;


    public ForgetPasswordClickListener(VerifyOrganizerPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        FindPasswordNavigator.openFindPassword(dialog.getActivity(), "4");

        ReportHelper reportHelper = ReportHelper.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_FORGET_CLICK, dialog.reportParams);
    }
}
