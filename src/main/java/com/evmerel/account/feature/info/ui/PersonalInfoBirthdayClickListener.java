/*
 * Opens the birthday picker for the personal-info page, filled with the stored birthday and titled
 * from resources.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

import account.dialog.BirthdayPickerDialog;
import logging.LogUtils;

/**
 * 个人中心：生日项的点击事件，弹出生日选择弹窗
 */
public final class PersonalInfoBirthdayClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoBirthdayClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, so only one picker opens.
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        PersonalInfoActivityOld a = this.activity;
        a.presenter.reportFunListClick(4, 0);
        LogUtils.logByMode("PersonalInfoActivityOld", "showBirthdayDialog");
        // The click is already reported at this point, so a tap while personal info is still null
        // is counted but opens nothing.
        if (a.personalInfo == null) {
            return;
        }
        String birthday = a.personalInfo.getBirthday();
        String title = a.getResources().getString(R.string.edit_birthday_title);
        BirthdayPickerDialog birthdayPickerDialog =
                BirthdayPickerDialog.newInstance(a, a.getSupportFragmentManager(), birthday, title, 2);
        // Setting the listener after newInstance makes the activity receive the picked date.
        birthdayPickerDialog.listener = a;
    }
}
