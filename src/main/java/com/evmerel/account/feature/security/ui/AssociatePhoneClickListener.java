/*
 * Handles a tap on the associate-phone entry of the more-security screen. It records a click trace
 * event using the report parameters of the presenter's view, then opens the associate-phone page.
 * The presenter is read from the activity at click time, so the listener uses whichever presenter
 * the activity holds then.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.view.View;

import app.switchui.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.evmerel.account.feature.security.web.AssociatePhoneActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class AssociatePhoneClickListener implements View.OnClickListener {

    public final MoreSecuritySettingActivity activity;

    public AssociatePhoneClickListener(MoreSecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MoreSecuritySettingPresenter presenter = activity.mPresenter;
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "reportAssociatePhoneClick");
        BaseDialogActivity reportView = presenter.view;
        // With no attached view there are no report parameters, so the event is skipped, but
        // navigation below still happens.
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ASSOCIATE_PHONE_CLICK, map);
        }
        activity.startActivity(new Intent(activity, AssociatePhoneActivity.class));
    }
}
