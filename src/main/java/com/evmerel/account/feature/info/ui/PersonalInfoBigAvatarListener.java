/*
 * Opens the big avatar page for the current avatar URL when the avatar on the personal info page
 * is tapped, then reports the click with the presenter view's report parameters.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * <p>个人信息页面 - 大头像 - 点击事件</p>
 */
public final class PersonalInfoBigAvatarListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;

    public PersonalInfoBigAvatarListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final PersonalInfoActivity thisActivity = activity;
        // Navigation happens before the report, so a missing presenter view skips only the report,
        // never the page.
        BigAvatarActivity.start(thisActivity, thisActivity.avatarUrl, 4, false, true);
        PersonalInfoPresenter presenter = thisActivity.getPresenter();
        if (presenter.view != null) {
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.AVATAR_CHANGE_BIG_AVATAR_CLICK;
            HashMap<String, String> map = presenter.view.getReportParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }
}
