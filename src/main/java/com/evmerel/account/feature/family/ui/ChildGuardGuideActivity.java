/*
 * Shows the child guard guide with one button handled by ChildGuardJumpClickListener. When a
 * toolbar exists, scrolling the page's scroll view drives blur on the toolbar title. Setup creates
 * the reporter before onCancel2 may run, and onCancel2 uses it to send the CHILD_GUARD_PAGE_IN
 * trace event. The event is therefore sent at setup only when all permissions are granted.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * <p>监护模式引导页</p>
 *
 */
public class ChildGuardGuideActivity extends BaseLoginActivity {
    private static final String TAG = "ChildGuardGuideActivity";
    public static final int DEFAULT_STATE = 0;
    public ReportHelper reporter;

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(findViewById(R.id.scroll_layout), compositeBlurTarget);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.child_guard_guide_activity);

        // Must exist before onCancel2 below, which reports through it.
        reporter = new ReportHelper();
        VButton dpBtn = findViewById(R.id.jump_to_child_guard_btn);
        dpBtn.setOnClickListener(new ChildGuardJumpClickListener(this));

        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        ReportSingleton.getInstance();
        // The event goes through this activity's own reporter instance, with the common params
        // built just above.
        reporter.reportTraceEvent(true, ReportConstants.CHILD_GUARD_PAGE_IN, params);
    }

}
