/*
 * Shows a waiting screen while student information is being verified and reports a page-show event
 * when onCancel2 runs. Pressing back always finishes the screen with RESULT_OK instead of a cancel
 * result.
 */
package com.evmerel.account.feature.info.ui;

import android.os.Bundle;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

public class EduInfoIdentifyingActivity extends BaseLoginActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edu_info_identifying);

        // onCancel2 is overridden below so that it also sends the page-show report.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        View goBackBtn = findViewById(R.id.come_back_btn);
        goBackBtn.setOnClickListener(new EduInfoIdentifyingDoneClickListener(this));
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_IDENTIFYING_PAGE_SHOW, getCommonParams());
    }


    /**
     * Replaces the default back handling, so the caller receives RESULT_OK however the user
     * leaves.
     */
    @Override
    public final void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
