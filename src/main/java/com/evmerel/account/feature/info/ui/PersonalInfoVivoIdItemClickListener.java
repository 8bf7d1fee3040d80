/*
 * Opens the ID viewing page when the ID row on the personal-info page is tapped, sending a trace
 * report first.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/** 个人中心：vivoId 显示项的点击事件，点击后跳转 vivoId 查看页。 */
public final class PersonalInfoVivoIdItemClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoVivoIdItemClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivityOld p = this.activity;
        // The ID comes from personal info, so nothing happens before it has loaded.
        if (p.personalInfo == null) {
            return;
        }
        // Outside the China region the tap is ignored without any sign: no report and no
        // navigation.
        if (FunctionUtils.isChinaRegion()) {
            PersonalInfoPresenter presenter = p.presenter;
            // Reporting depends on the presenter's view for the common parameters; a null view
            // skips only the report.
            if (presenter.view != null) {
                ReportSingleton.getInstance().getClass();
                ReportConstants constants = ReportConstants.VIVO_ID_ITEM_CLICK;
                HashMap<String, String> map = presenter.view.getCommonParams();
                presenter.reportHelper.getClass();
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // The page receives the user name as the ID.
            String id = p.personalInfo.getUserName();
            Intent intent = new Intent(p, VivoIDShowActivity.class);
            intent.putExtra("vivoId", id);
            p.startActivity(intent);
        }
    }
}
