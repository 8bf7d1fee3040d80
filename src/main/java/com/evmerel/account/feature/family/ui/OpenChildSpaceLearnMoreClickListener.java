/*
 * Learn-more link on the open-child-space screen. It opens the tips screen through TipsSdk, then
 * reports the click with the screen's common parameters.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.vivo.tipssdk.TipsSdk;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class OpenChildSpaceLearnMoreClickListener implements View.OnClickListener {

    public final OpenChildSpaceActivity activity;

    public OpenChildSpaceLearnMoreClickListener(OpenChildSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TipsSdk tipsSdk = TipsSdk.getInstance();
        tipsSdk.enterTips();
        OpenChildSpaceActivity activity = this.activity;
        HashMap<String, String> paramMap = new HashMap<>();
        HashMap<String, String> params = activity.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.OPEN_KID_SPACE_LEARN_MORE_CLICK, params);
    }
}
