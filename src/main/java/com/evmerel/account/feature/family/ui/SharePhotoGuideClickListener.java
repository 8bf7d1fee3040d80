/*
 * Runs on the guide page's jump button, reading the activity's hasSharePhoto flag and
 * reportHelper, so the activity must have finished its creation setup first. The report uses
 * getReportParams, not the getCommonParams used by the page-in report.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.GeneralUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * The guide's jump button: reports the click, opens the shared album and closes the guide page.
 */
public final class SharePhotoGuideClickListener implements View.OnClickListener {
    private final SharePhotoGuideActivity activity;
    public SharePhotoGuideClickListener(SharePhotoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharePhotoGuideActivity guideActivity = this.activity;
        HashMap<String, String> params = guideActivity.getReportParams();
        params.put("is_album", guideActivity.hasSharePhoto ? "1" : "2");
        ReportHelper reportHelper = guideActivity.reportHelper;
        ReportSingleton.getInstance().getClass();
        reportHelper.reportTraceEvent(true, ReportConstants.SHARE_PHOTO_JUMP_TO_PHOTO_CLICK, params);
        // The flag is stored before the album opens, so it is saved whatever the album call or
        // finishing does afterwards.
        AccountPreferencesHelper.putUserBoolean("sharePhotoJumped", true);
        GeneralUtils.openSharePhotoAlbum(guideActivity);
        guideActivity.finish();
    }
}
