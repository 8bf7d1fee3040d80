/*
 * Handles the change button on the ID display page by reporting the click when the presenter's
 * activity is set and then opening one of two pages for a result. With isDescriptionApplied set,
 * it starts VivoIdChangeActivity with request code 1; otherwise it starts VivoIdNoChangeActivity
 * with request code 2.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.VivoIdShowPresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * vivo ID展示修改按钮监听器
 */
public final class VivoIdShowChangeListener implements View.OnClickListener {

    private final VivoIDShowActivity activity;

    public VivoIdShowChangeListener(VivoIDShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final VivoIDShowActivity thisActivity = activity;
        VivoIdShowPresenter presenter = thisActivity.presenter;
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.VIVO_ID_SHOW_PAGE_CHANGE_CLICK;
            HashMap<String, String> map = presenter.activity.getReportParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        if (thisActivity.isDescriptionApplied) {
            // Both pages receive initialCode under limitDays, and the second also gets accountName
            // under limitDate. The distinct request codes let onActivityResult tell which page
            // returned.
            thisActivity.startActivityForResult(new Intent(thisActivity, VivoIdChangeActivity.class)
                    .putExtra("limitDays", thisActivity.initialCode), 1);
        } else {
            thisActivity.startActivityForResult(new Intent(thisActivity, VivoIdNoChangeActivity.class)
                    .putExtra("limitDays", thisActivity.initialCode)
                    .putExtra("limitDate", thisActivity.accountName), 2);
        }
    }
}
