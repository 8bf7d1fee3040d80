/*
 * Shows the birthday reminder guide with a single button whose clicks go to
 * BirthdayReminderGuideClickListener. Setup creates the reporter before it may call onCancel2,
 * which uses that reporter to send the guide-shown trace event. As a result, the event is sent at
 * setup only when all permissions are already granted.
 */
package com.evmerel.account.feature.family.ui;

import android.os.Bundle;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * <p>生日提醒引导页面</p>
 *
 */
public class BirthdayReminderGuideActivity extends BaseLoginActivity {
    private static final String TAG = "BirthdayReminderGuideActivity";
    public static final int DEFAULT_STATE = 0;
    public ReportHelper reporter;

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The toolbar can be null here; blur is bound only when it exists, tying the toolbar title
        // to the scroll view's scrolling.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(findViewById(R.id.scroll_layout), compositeBlurTarget);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.birthday_reminder_guide_activity);

        // Must be assigned before onCancel2 below, which dereferences it.
        reporter = new ReportHelper();
        VButton dpBtn = findViewById(R.id.jump_btn);
        dpBtn.setOnClickListener(new BirthdayReminderGuideClickListener(this));

        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        reporter.reportTraceEvent(true, ReportConstants.FAMILY_BIRTHDAY_REMIND_GUIDE_SHOW, params);
    }
}
