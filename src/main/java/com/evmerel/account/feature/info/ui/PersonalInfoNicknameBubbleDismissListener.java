/*
 * Handles dismissal of the nickname bubble on the personal info page by recording in user
 * preferences that the bubble was shown and reporting a close event with the presenter view's
 * report parameters.
 */
package com.evmerel.account.feature.info.ui;

import android.widget.PopupWindow;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * <p>个人信息页面 - 昵称气泡 - dismiss 事件</p>
 */
public final class PersonalInfoNicknameBubbleDismissListener implements PopupWindow.OnDismissListener {

    private final PersonalInfoActivity activity;

    public PersonalInfoNicknameBubbleDismissListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        final PersonalInfoActivity thisActivity = activity;
        // The flag is written before the presenter check, so it is stored even when the view is
        // missing and only the report is skipped.
        AccountPreferencesHelper.putUserInt(1, "isNicknameBubbleShown");
        PersonalInfoPresenter presenter = thisActivity.getPresenter();
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.view.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.PERSONAL_NICKNAME_BUBBLE_CLOSE;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }
}
