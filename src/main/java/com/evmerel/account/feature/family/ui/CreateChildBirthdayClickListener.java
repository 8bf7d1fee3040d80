/*
 * Opens the birthday picker on the create-child-by-phone screen after reporting the click. It
 * seeds the picker from the presenter's arguments bundle, so an earlier chosen date and calendar
 * type are shown again.
 */
package com.evmerel.account.feature.family.ui;

import android.os.BaseBundle;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.CreateChildByPhonePresenter;

import account.dialog.LunarBirthdayDialogHelper;
import app.report.ReportHelper;

import java.util.HashMap;

public final class CreateChildBirthdayClickListener implements View.OnClickListener {

    public final CreateChildByPhoneActivity activity;

    public CreateChildBirthdayClickListener(CreateChildByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateChildByPhonePresenter presenter = activity.presenter;
        if (presenter.view != null) {
            HashMap<String, String> paramMap = presenter.view.getCommonParams();
            paramMap.put("child_account", String.valueOf(2));
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_CREATE_CHILD_BIRTHDAY_CLICK, paramMap);
        }
        // When the presenter has no arguments bundle, the picker starts with the solar calendar
        // and an empty birthday.
        boolean isLunar = false;
        String birthday = "";
        BaseBundle bundle = activity.presenter.arguments;
        if (bundle != null) {
            isLunar = bundle.getBoolean("isLunar");
            // A lunar choice reads the lunar birthday key, otherwise the solar key. A missing key
            // yields null.
            birthday = isLunar ? bundle.getString("birthdayLunar") : bundle.getString("birthday");
        }
        String birthdayIllegal = activity.getString(R.string.account_birthday_illegal);
        HashMap<String, String> paramMap = activity.getCommonParams();
        paramMap.put("page_from", "3");
        paramMap.put("realname_status", "2");
        // The dialog receives the birthday, the calendar type and the illegal-birthday message,
        // plus report params with page_from "3" and realname_status "2". The 18 and the true flag
        // are passed through as given.
        LunarBirthdayDialogHelper.show(activity, "LunarBirthdayDialog", birthday, "", isLunar, true, 18,
                birthdayIllegal, paramMap);
    }
}
