/*
 * Shows the share photo guide page, whose subtitle and reports depend on whether an album was
 * already shared. Creation reads that flag from the intent, creates the report helper, sets the
 * jump button's click listener and picks the subtitle. When every permission is already granted,
 * it goes on to onCancel2, which reports page entry with is_album. The click listener reads the
 * same flag and helper from this activity.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public class SharePhotoGuideActivity extends BaseLoginActivity {

    private static final String TAG = "SharePhotoGuideActivity";

    public static final int DEFAULT_VALUE = 0;
    //是否已共享过相册
    public boolean hasSharePhoto = false;

    public ReportHelper reportHelper;
    public VButton jumpButton;
    public TextView subTitleView;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()");

        setContentView(R.layout.share_photo_guide_activity);

        // Must run before the subtitle choice and onCancel2, since both read hasSharePhoto; a
        // missing extra or unreadable intent leaves it false.
        getDataFromIntent();

        // Created before the click listener can fire or onCancel2 reports, as both use it.
        reportHelper = new ReportHelper();

        jumpButton = findViewById(R.id.jump_to_share_photo_btn);
        subTitleView = findViewById(R.id.share_photo_sub_title);

        jumpButton.setOnClickListener(new SharePhotoGuideClickListener(this));

        //显示副标题
        if (hasSharePhoto) {
            subTitleView.setText(getString(R.string.has_share_photo_guide_sub_title));
        } else {

            subTitleView.setText(getString(R.string.no_share_photo_guide_sub_title));
        }

        // The page-in report is sent here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur((ScrollView) findViewById(R.id.scroll_layout), compositeBlurTarget);
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();

        //进入共享相册引导页
        HashMap<String, String> params = getCommonParams();
        // "1" when an album was already shared, "2" otherwise; the jump click reports the same
        // value.
        params.put("is_album", hasSharePhoto ? "1" : "2");
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.SHARE_PHOTO_PAGE_IN, params);
    }

    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (null != intent) {
                hasSharePhoto = intent.getBooleanExtra("share_photo", false);
            }
        } catch (Exception e) {
            // An unreadable intent leaves the default value
        }
        CommonUtils.logByMode(TAG, "getDataFromIntent(), mHasSharePhoto=" + hasSharePhoto);
    }

}
