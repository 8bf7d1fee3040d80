/*
 * Opens the gender picker for the personal-info page, with the stored gender already selected.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.ui.dialog.SexDialog;

import logging.LogUtils;

/** 个人中心：性别项的点击事件，弹出性别选择 Dialog。 */
public final class PersonalInfoGenderClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoGenderClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Repeat taps inside the rapid-click window return early, before anything is reported.
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        PersonalInfoActivityOld a = this.activity;
        a.presenter.reportFunListClick(3, 0);
        // The (3, 0) click has already been reported, so a tap with no personal info loaded is
        // counted but shows no dialog.
        if (a.personalInfo == null) {
            return;
        }
        int gender = a.personalInfo.getGender();
        LogUtils.logByMode("PersonalInfoActivityOld", "showGenderDialog");
        SexDialog dialog = SexDialog.newInstance(a, a.getSupportFragmentManager(), gender, 1);
        // The activity becomes the dialog's listener, so the chosen gender comes back to it.
        dialog.listener = a;
    }
}
