/*
 * Guide page with one button, handled by RemoteAssistantGuideClickListener, that leads on to
 * remote assistance. The page-in event is reported from onCancel2, which onBeforeToolbarSetup
 * calls once all permissions are granted. applyStatusBarStyle binds the toolbar blur to the page's
 * scroll view.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;
import android.widget.ScrollView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

public class RemoteAssistantGuideActivity extends BaseLoginActivity {
    private static final String TAG = "RemoteAssistantGuideActivity";

    public ReportHelper reporter7;
    public static final int DEFAULT_STATE5;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.remote_assistant_guide_activity);
        reporter7 = new ReportHelper();
        ((VButton) findViewById(R.id.jump_to_remote_btn)).setOnClickListener(new RemoteAssistantGuideClickListener(this));
        // The report in onCancel2 runs here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> reportParams = getCommonParams();
        reporter7.reportTraceEvent(true, ReportConstants.REMOTE_ASSISTANT_GUIDE_PAGE_IN, reportParams);
    }

    static {
        DEFAULT_STATE5 = 0;
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The blur binding needs the toolbar, so it is skipped when there is none.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
            target.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            ScrollView scrollLayout = findViewById(R.id.scroll_layout);
            LayoutUtils.bindScrollViewBlur(scrollLayout, target);
        }
    }
}
