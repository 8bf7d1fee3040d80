/*
 * Open-child-space button. It reports the tap, then loads activity.childSpaceName as a bitmap
 * through Glide and hands it to OpenChildSpaceBitmapTarget, which starts the switch.
 */
package com.evmerel.account.feature.family.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.vivo.ic.BaseLib;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class OpenChildSpaceClickListener implements View.OnClickListener {

    public final OpenChildSpaceActivity activity;

    public OpenChildSpaceClickListener(OpenChildSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OpenChildSpaceActivity activity = this.activity;
        // Ignores taps until switch data is loaded and while a switch is running. enabledFlag
        // returns to true in OpenChildSpaceSwitchListener, or in OpenChildSpaceBitmapTarget when
        // the avatar fails to load.
        if (activity.switchData == null || !activity.enabledFlag) {
            return;
        }
        // Cleared before the asynchronous load starts, so a second tap during loading is dropped.
        activity.enabledFlag = false;
        HashMap<String, String> paramMap = new HashMap<>();
        HashMap<String, String> params = activity.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.OPEN_KID_SPACE_BTN_CLICK, params);
        // The application context ties the load to the app rather than this activity's lifecycle,
        // so stopping the activity does not cancel it.
        RequestBuilder requestBuilder = Glide.with(BaseLib.getContext()).asBitmap();
        requestBuilder.load(activity.childSpaceName);
        // The target keeps this listener and reaches the activity through its outer field.
        OpenChildSpaceBitmapTarget target = new OpenChildSpaceBitmapTarget(this);
        requestBuilder.into(target);
    }
}
