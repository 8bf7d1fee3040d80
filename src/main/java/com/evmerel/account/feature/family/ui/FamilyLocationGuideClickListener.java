/*
 * Handles the click on the shared-location guide. It reports a click trace event with the
 * activity's common parameters, records in user preferences that the guide was followed, opens
 * location sharing and closes the guide.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;

import findphone.FindPhoneHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class FamilyLocationGuideClickListener implements View.OnClickListener {

    public final /* synthetic */ FamilySharedLocationGuideActivity activity;

    public FamilyLocationGuideClickListener(FamilySharedLocationGuideActivity familySharedLocationGuideActivity) {
        this.activity = familySharedLocationGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HashMap<String, String> params = this.activity.getCommonParams();
        ReportSingleton.getInstance();
        this.activity.presenter.getClass();
        ReportHelper.reportTraceEvent(true, ReportConstants.GUIDE_LOCATION_PAGE_CLICK, params);
        // The shared_location_jumped preference records that the user has gone on from this guide.
        AccountPreferencesHelper.putUserBoolean("shared_location_jumped", true);
        FindPhoneHelper.jumpToShareLocation(this.activity);
        // Finishing after the jump takes the guide out of the back stack.
        this.activity.finish();
    }
}
