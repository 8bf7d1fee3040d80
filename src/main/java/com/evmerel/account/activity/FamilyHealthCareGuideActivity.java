/*
 * Shows a guide page with one start button. A tap reports a click event, stores the
 * healthHasJumped flag, launches the health app through HealthAppLauncher and closes the page. A
 * page show event is reported whenever onAllPermissionGranted2 runs, which initContent calls
 * directly if permissions are already granted.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.helper.HealthAppLauncher;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class FamilyHealthCareGuideActivity extends BaseWhiteActivity {
    private static final String TAG = "FamilyHealthCareGuideActivity";

    private VButton startButton;

    /**
     * Created in initView, which initContent runs before onAllPermissionGranted2, so both report
     * methods find it set.
     */
    private EventReporter reporter2;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, FamilyHealthCareGuideActivity.class);
            activity.startActivity(intent);
        }
    }

    private void initView() {
        reporter2 = new EventReporter();
        startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported and the flag stored before the launch. Finishing
                // afterwards keeps back navigation from returning to the guide.
                reportJumpClick();
                PreferenceUtils.putBoolean("healthHasJumped", true);
                HealthAppLauncher.launch(FamilyHealthCareGuideActivity.this);
                FamilyHealthCareGuideActivity.this.finish();
            }
        });
    }

    public void reportJumpClick() {
        // Both events carry the same parameters from getReportParams and differ only in their
        // event key.
        HashMap<String, String> params = getReportParams();
        reporter2.reportEvent(ReportKeys.getInstance().getHealthGuideJumpClickEvent(), params);
    }

    public void reportPageShow() {
        HashMap<String, String> params = getReportParams();
        reporter2.reportEvent(ReportKeys.getInstance().getHealthGuidePageShowEvent(), params);
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_family_health_care_guide);
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportPageShow();
    }
}
