/*
 * Handles the jump button on the child-guard guide. It reports the click, records in user
 * preferences that the jump happened, and opens a companion app chosen by the stored account role.
 * It finishes the activity whether or not the launch works.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.VLog;

import app.guard.ChildGuardHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class ChildGuardJumpClickListener implements View.OnClickListener {

    public final ChildGuardGuideActivity activity;

    public ChildGuardJumpClickListener(ChildGuardGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChildGuardGuideActivity activity = this.activity;
        HashMap<String, String> params = activity.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CHILD_GUARD_JUMP_TO_CLICK, params);
        // The flag is saved before the launch attempt, so it stays set even if the launch throws.
        AccountPreferencesHelper.putUserBoolean("childGuardJumped", true);
        try {
            int role = AccountPreferencesHelper.getUserInt("accountRole");
            // Roles 0 and 1 open one app's deep link and role 2 opens another. Any other role
            // opens nothing, but the screen still finishes.
            if (role == 0 || role == 1) {
                ChildGuardHelper.openAppOrStore(activity, "vivocmoperate://com.vivo.familycare/open",
                        "com.vivo.familycare");
            } else if (role == 2) {
                ChildGuardHelper.openAppOrStore(activity, "familycare://com.vivo.familycare.local/time_manager",
                        "com.vivo.familycare.local");
            }
        } catch (Exception e) {
            // Any failure to read the role or launch the app is logged and shown as an app-missing
            // toast instead of crashing. finish() below still runs.
            VLog.e("VivoChildGuardHelper", "", e);
            String appNotExistsMsg = activity.getResources().getString(R.string.app_not_exists);
            Toast.makeText(activity, appNotExistsMsg, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
