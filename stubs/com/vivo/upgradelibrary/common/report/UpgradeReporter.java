// Stand-in for the upgrade SDK's event reporter interface (com.vivo.upgradelibrary.common.report.UpgradeReporter):
// the events of an upgrade check, download, patch and install.
package com.vivo.upgradelibrary.common.report;

import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.common.bean.PatchBean;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallTask;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

public interface UpgradeReporter {
    void reportCheckResult(String packageName, String reason, String result, boolean immediate);

    void report(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);

    void reportImmediately(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);

    void reportCheckRequest(String source, String checkId, String result, String extra, boolean immediate);

    void reportDownload(String packageName, AppUpdateInfo appUpdateInfo, boolean waitingToTry, String downloadFrom, String downloadState, String waitingToTryValue);

    void reportDownloadState(String packageName, int level, int originalLevel, String vercode, String source, String state);

    void reportInstallStart(AppUpdateInfo appUpdateInfo, String source, InstallTask task);

    void reportInstallResult(AppUpdateInfo appUpdateInfo, String result);

    void reportPatchMerge(String packageName, AppUpdateInfo appUpdateInfo, String result, long patchTime);

    void reportPatchDownload(String packageName, String result, PatchBean patch);

    void reportCheckTime(String packageName, long checkTime);

    void init(UpgradeConfig config);

    void reportTrace(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);
}
