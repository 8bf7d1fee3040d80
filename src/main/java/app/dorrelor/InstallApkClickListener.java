/*
 * Handles the install button of a UnionDialog. If the installed version is newer than the dialog's
 * minimum, it skips installing; otherwise it launches the system package installer on the dialog's
 * APK file. Both paths then report value 2 and dismiss the dialog.
 */
package app.dorrelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.activity.ActivityJumper;

import util.VersionUtils;

import com.evmerel.account.base.data.CommonUtils;

import com.vivo.unionsdk.ui.UnionActivity;

import java.lang.reflect.Method;

import app.garlevex.ChannelInfoReporter;

public final class InstallApkClickListener implements DialogInterface.OnClickListener {
    public final UnionDialog owner;

    public InstallApkClickListener(final UnionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UnionDialog owner = this.owner;
        // The check is strictly greater, so a version code equal to minVersion still installs.
        if (VersionUtils.getVersionCode(owner.activity) > owner.minVersion) {
            owner.closeWithResult(-6, true);
        } else {
            String apkPath = owner.apkPath;
            UnionActivity activity = owner.activity;
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                com.vivo.unionsdk.utils.UnionLog.d("ApkInstallActivity", "installApk, apkPath = " + apkPath);
                // Lift the file:// URI restriction so the APK path can be handed to the installer.
                try {
                    Method m = Class.forName("android.os.StrictMode").getMethod("disableDeathOnFileUriExposure", new Class[0]);
                    m.invoke(null, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                activity.startActivityForResult(intent, 0);
            } catch (Exception e) {
                com.vivo.unionsdk.utils.UnionLog.e("ApkInstallActivity", "install apk exception", e);
                ActivityJumper.onInstallFailed(activity);
                owner.closeWithResult(-8, false);
            }
        }
        // Runs on every path, so the report and dismissal still happen after a skipped or failed
        // install.
        ChannelInfoReporter.addBaseParams(CommonUtils.newHashMap("key", "021", "value", "2"), owner.activity, owner.reportType, owner.sessionId);
        owner.dialog.dismiss();
    }
}
