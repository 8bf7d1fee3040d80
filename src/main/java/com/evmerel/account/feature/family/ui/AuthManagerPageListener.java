/*
 * Reports each ViewPager2 page change on the auth manager screen: it logs the new position, adds
 * it to the activity's report parameters as tab_name and sends a FOLLOW_MANAGER_TAG_CHANGE trace
 * event through a new ReportHelper.
 */
package com.evmerel.account.feature.family.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class AuthManagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final AuthManagerActivity activity;

    public AuthManagerPageListener(AuthManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        DeviceCodeLogUtils.logInfo(position, "onPageSelected(), position=", "AuthManagerActivity");
        HashMap<String, String> params = this.activity.getReportParams();
        // The tab is sent as its zero-based page index in text, so selecting the third page puts
        // "2" under tab_name, replacing any earlier value under that key.
        params.put("tab_name", String.valueOf(position));
        ReportHelper reportHelper = new ReportHelper();
        ReportSingleton.getInstance().getClass();
        reportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_MANAGER_TAG_CHANGE, params);
    }
}
