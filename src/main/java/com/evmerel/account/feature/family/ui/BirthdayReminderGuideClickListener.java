/*
 * Handles the guide's button: it reports the click with the activity's report parameters, records
 * the guide as shown, opens BirthdayReminderActivity and closes the guide.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;

import java.util.HashMap;

public final class BirthdayReminderGuideClickListener implements View.OnClickListener {
    public final BirthdayReminderGuideActivity activity;

    public BirthdayReminderGuideClickListener(BirthdayReminderGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BirthdayReminderGuideActivity activity = this.activity;
        HashMap<String, String> params = activity.getReportParams();
        activity.reporter.reportTraceEvent(true, ReportConstants.FAMILY_BIRTHDAY_REMIND_GUIDE_CLICK, params);
        // The flag is written as 1 under isShownBirthdayReminderGuide before the next screen
        // starts.
        AccountPreferencesHelper.putUserInt(1, "isShownBirthdayReminderGuide");
        Intent intent = new Intent(activity, BirthdayReminderActivity.class);
        activity.startActivity(intent);
        // Finishing the guide removes it from the back stack, so Back from the reminder screen
        // does not return to it.
        activity.finish();
    }
}
