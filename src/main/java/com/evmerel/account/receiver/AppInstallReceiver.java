/*
 * Reacts to package broadcasts. When one specific package is added, it places a launcher shortcut
 * to LauncherActivity and stores "shortcut_deleted" as true in preferences. If the receiving
 * context is an AccountMainActivity, it also reports an install-success trace event. Removed and
 * replaced packages are only logged.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.helper.AccountStateChecker;
import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.report.ReportHelper;

public class AppInstallReceiver extends BroadcastReceiver {
    /**
     * Sends the INSTALLATION_SUCCESS trace event with the activity's common params as its data; a
     * null activity sends nothing.
     */
    private void reportInstalledApp(AccountMainActivity activity) {
        if (activity == null) {
            return;
        }
        HashMap<String, String> versionVcode = activity.getCommonParams();
        ReportHelper.reportTraceEvent(true, ReportConstants.INSTALLATION_SUCCESS, versionVcode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i("AppInstallReceiver", "onReceive");
        if (context == null) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // For a package: data URI the scheme-specific part is the package name, e.g.
            // "package:com.example.app" gives "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            VLog.d("AppInstallReceiver", "app added :" + packageName);
            if ("com.vivo.usercenter".equals(packageName)) {
                String launcherName = context.getResources().getString(R.string.launcher_title);
                // The alternate title replaces the default only when
                // FunctionUtils.useAlternateLauncherTitle() returns true.
                if (FunctionUtils.useAlternateLauncherTitle()) {
                    launcherName = context.getResources().getString(R.string.launcher_title_privated);
                }
                AccountStateChecker.addShortcut(context, launcherName, LauncherActivity.class);
                com.evmerel.account.base.data.prefs.PreferenceUtils.putBoolean(context, "shortcut_deleted", true);
                // The report is sent only when the context given to onReceive is itself an
                // AccountMainActivity; otherwise the shortcut and preference are still written.
                if (context instanceof AccountMainActivity) {
                    reportInstalledApp((AccountMainActivity) context);
                }
            }
        }
        // Each action is tested separately, but an intent carries one action, so at most one of
        // these branches runs.
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            VLog.d("AppInstallReceiver", "app removed :" + intent.getData().getSchemeSpecificPart());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            VLog.d("AppInstallReceiver", "app replaced :" + intent.getData().getSchemeSpecificPart());
        }
    }
}
