/*
 * Handles the skip button on the personal info guide by reporting a skip trace event and then
 * closing the guide.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;

import java.util.HashMap;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class GuideSkipClickListener implements View.OnClickListener {
    public final PersonalInfoGuideActivity activity;

    public GuideSkipClickListener(PersonalInfoGuideActivity personalInfoGuideActivity) {
        this.activity = personalInfoGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PersonalInfoGuideActivity personalInfoGuideActivity = this.activity;
        PersonalInfoPresenter presenter = personalInfoGuideActivity.mPresenter;
        BaseLoginActivity baseView = presenter.view;
        // The report takes its parameters from the presenter's view. When that view is null the
        // event is not sent, but the guide is still finished below.
        if (baseView != null) {
            HashMap<String, String> map = baseView.getReportParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_GUIDE_SKIP_CLICK, map);
        }
        personalInfoGuideActivity.finish();
    }
}
