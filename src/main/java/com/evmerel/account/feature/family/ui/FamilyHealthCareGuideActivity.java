/*
 * Shows a static health-care guide page with a single button handled by
 * HealthCareGuideClickListener. It binds the toolbar title blur to the scroll view and sends a
 * page-in report.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;
import android.widget.ScrollView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public class FamilyHealthCareGuideActivity extends BaseLoginActivity {
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "FamilyHealthCareGuideActivity";
    public ReportHelper reporter4;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.health_care_guide_activity);
        this.reporter4 = new ReportHelper();
        ((VButton) findViewById(R.id.jump_to_remote_btn)).setOnClickListener(new HealthCareGuideClickListener(this));
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (this.toolbar != null) {
            LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
            blurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
            LayoutUtils.bindScrollViewBlur((ScrollView) findViewById(R.id.scroll_layout), blurTarget);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.HEALTH_CARE_GUIDE_PAGE_IN, params);
    }
}
