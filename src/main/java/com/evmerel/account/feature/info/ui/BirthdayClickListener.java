/*
 * Opens the birthday picker from the personal-info guide screen, reporting the click first and
 * passing the current birthday text in as the picker's starting value.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import account.dialog.BirthdayPickerDialog;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class BirthdayClickListener implements View.OnClickListener {
    public final PersonalInfoGuideActivity activity;

    public BirthdayClickListener(PersonalInfoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, so they send no report and open no second dialog.
        if (FunctionUtils.isNotRapidClick()) {
            activity.mPresenter.reportGuideItemClick(5);
            CommonUtils.logByMode("PersonalInfoGuideActivity", "showBirthdayDialog");
            // No dialog is built for an activity that is finishing, though the click has already
            // been reported.
            if (!activity.isFinishing()) {
                String birthday = activity.mBirthdayInput.getText().toString();
                String title = activity.getResources().getString(R.string.edit_birthday_title);
                BirthdayPickerDialog dialog = BirthdayPickerDialog.newInstance(activity,
                        activity.getSupportFragmentManager(), birthday, title, 3);
                // The activity receives the picked date, so it must implement the dialog's
                // listener type.
                dialog.mListener = activity;
            }
        }
    }
}
