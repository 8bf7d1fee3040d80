/*
 * Notice page for overseas accounts. It reads fromType from the launch intent, shows a blank view
 * with a delayed show animation and a close button, and swaps in the create-group error text when
 * fromType is "4". Once permissions are granted, onCancel2 reports the page-in event with fromType
 * as the widget group.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import app.switchui.CommonUtils;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

public class OverseaAccountNoticeActivity extends BaseLoginActivity {
    private static final String TAG = "OverseaAccountNoticeActivity";
    public VBlankView blankView;
    public TextView errorTipsText;
    public String fromType;
    public ReportHelper reporter6;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate");
        try {
            Intent startIntent = getIntent();
            if (startIntent != null) {
                // fromType stays null when the extra is absent.
                fromType = startIntent.getStringExtra("fromType");
            }
        } catch (Exception e) {
            CommonUtils.logByModeWithThrowable(TAG, "", e);
        }
        // The content view is set after the intent is read; reading extras does not depend on the
        // views.
        setContentView(R.layout.oversea_account_notice_layout);
        reporter6 = new ReportHelper();
        errorTipsText = (TextView) findViewById(R.id.tv_error_tips);
        blankView = findViewById(R.id.blank_message_view);
        blankView.setVisibility(View.VISIBLE);
        FunctionUtils.setupViewLayout(errorTipsText);
        // The blank view's show animation runs 300 ms after being posted, so it acts on the view
        // after the current layout pass has been queued.
        blankView.postDelayed(() -> blankView.startShowAnimation(), 300L);
        VButton commitButton = (VButton) findViewById(R.id.btn_commit);
        FunctionUtils.setupButtonLayout(this, commitButton);
        commitButton.setOnClickListener(new OverseaNoticeCloseClickListener(this));
        // Only fromType "4" changes the tip text; other values keep the layout's text.
        if ("4".equals(fromType)) {
            errorTipsText.setText(R.string.create_family_group_error_tips);
        }
        // The page-in report is sent only through onCancel2, here when every permission is already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // 上报
        HashMap<String, String> reportParams = getCommonParams();
        // fromType may be null here, and HashMap accepts a null value.
        reportParams.put("widget_group", fromType);
        reporter6.reportTraceEvent(true, ReportConstants.OVERSEA_ACCOUNT_PAGE_IN, reportParams);
    }
}
