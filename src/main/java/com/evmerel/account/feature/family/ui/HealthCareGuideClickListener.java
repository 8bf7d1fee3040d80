/*
 * Handles the health-care guide button. It reports the click, records in user preferences that the
 * jump happened, tries to open the health app's care page by deep link, and logs whether that
 * worked. The guide finishes either way.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class HealthCareGuideClickListener implements View.OnClickListener {

    public final FamilyHealthCareGuideActivity activity;

    public HealthCareGuideClickListener(FamilyHealthCareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FamilyHealthCareGuideActivity activity = this.activity;
        HashMap<String, String> params = activity.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.HEALTH_CARE_GUIDE_BTN_CLICK, params);
        // The flag is saved before the jump, so it stays set even when the jump fails.
        AccountPreferencesHelper.putUserBoolean("healthHasJumped", true);
        String dsl = "sporthealth://health-h5.vivo.com.cn/openApp?to=health_care&fromPkg"
                + "=com.evmerel.account";
        // The result is only logged, so a failed jump shows nothing to the user. The false
        // argument is passed through as given.
        boolean jumpToHealthCareResult = FunctionUtils.jumpToUri(activity, dsl,
                "com.vivo.health", false);
        VLog.i("VivoFamilyHealthHelper", "doJumpToHealthCare() jumpToHealthCareResult="
                + jumpToHealthCareResult);
        activity.finish();
    }
}
