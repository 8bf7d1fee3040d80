/*
 * Handles the next step on the ID change page by reporting the click with the presenter activity's
 * report parameters, when that activity is set, and then showing the confirm dialog with the new
 * ID text. The dialog opens whether or not the report ran.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.VivoIdChangePresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * vivo ID修改页下一步动作监听器
 */
public final class VivoIdChangeNextListener implements View.OnClickListener {

    private final VivoIdChangeActivity activity;

    public VivoIdChangeNextListener(VivoIdChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final VivoIdChangeActivity thisActivity = activity;
        VivoIdChangePresenter presenter = thisActivity.mPresenter;
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.VIVO_ID_CHANGE_NEXT_CLICK;
            HashMap<String, String> map = presenter.activity.getReportParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        thisActivity.showConfirmDialog(thisActivity.mNewVivoIdView.getText());
    }
}
