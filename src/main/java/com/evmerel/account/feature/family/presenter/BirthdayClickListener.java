/*
 * Click handler that reports a birthday-click trace event and then shows the birthday dialog
 * through the activity held by CreateChildGuideViewManager, passing the manager's birthday bundle.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;

import java.util.HashMap;

public final class BirthdayClickListener implements View.OnClickListener {

    public final CreateChildGuideViewManager presenter;

    public BirthdayClickListener(CreateChildGuideViewManager optionsManager) {
        presenter = optionsManager;
    }

    @Override
    public final void onClick(View v) {
        CreateChildGuideActivity guideActivity = presenter.activity;
        CreateChildGuidePresenter guidePresenter = presenter.presenter;
        // Reporting needs the guide presenter's activity for its common parameters. Without it
        // only the report is skipped, and the dialog below is still shown.
        if (guidePresenter.activity != null) {
            HashMap<String, String> params = guidePresenter.activity.getCommonParams();
            params.put("child_account", String.valueOf(2));
            guidePresenter.reporter.reportTraceEvent(true, ReportConstants.FAMILY_CREATE_CHILD_BIRTHDAY_CLICK, params);
        }
        presenter.activity.showBirthdayIllegalDialog(presenter.birthdayBundle);
    }
}
