/*
 * Implements UpgradeReporter by turning each upgrade event (check request and result, download,
 * install, patch merge and patch download, check time) into an event id and a string parameter
 * map. It then hands them to one ListViewDelegate, which createReporter picks when the manager is
 * built. Most methods forward through that shared field and drop the packageName argument.
 * reportDownload's waiting branch and reportInstallStart instead send through the reporter held by
 * BridgeHolder.instance and pass the package name along. Events for level-10 updates go through
 * reportImmediately, while the same events at other levels go through report.
 */
package com.vivo.upgradelibrary.normal.report;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.common.bean.PatchBean;
import com.vivo.upgradelibrary.common.log.AppLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeHolder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleRuntime;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActionConfigs;
import com.vivo.upgradelibrary.common.modulebridge.VFastScrollViewDelegate;
import com.vivo.upgradelibrary.common.report.UpgradeReporter;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallTask;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.NormalModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.vcode.TrackerConfig;

import java.util.HashMap;

public final class ReportManager implements UpgradeReporter {
    /**
     * Built during construction, so the SDK probe in createReporter runs once per ReportManager,
     * and every forwarding method below shares this delegate.
     */
    public final ListViewDelegate reporter = createReporter();

    @Override
    public final void reportCheckResult(String packageName, String reason, String result, boolean immediate) {
        HashMap map = new HashMap();
        // The identifier falls back to an empty string when the bridge has no identifierBridge.
        // Otherwise the bridge is cast to NormalModuleBridge, which throws ClassCastException if
        // it holds another type.
        VFastScrollViewDelegate bridge = BridgeHolder.instance;
        ActionConfigs identifierBridge = bridge.identifierBridge;
        String identifier;
        if (identifierBridge == null) {
            identifier = "";
        } else {
            Application application = bridge.application;
            identifier = ((NormalModuleBridge) identifierBridge).getIdentifier(application);
        }
        map.put("d_param1", identifier);
        map.put("d_param2", result);
        map.put("d_param4", reason);
        // The immediate flag picks the sending path. Both paths pass empty version, level, update
        // type and original level, because a check result carries no update info.
        if (immediate) {
            this.reporter.reportImmediately("00021|165", "", "", "", "", map);
            return;
        }
        this.reporter.report("00021|165", "", "", "", "", map);
    }

    @Override
    public final void report(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        // The delegate's signature has no package parameter, so packageName is dropped here and in
        // the other forwarders.
        this.reporter.report(eventId, vercode, level, updateType, originalLevel, map);
    }

    @Override
    public final void reportImmediately(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        this.reporter.reportImmediately(eventId, vercode, level, updateType, originalLevel, map);
    }

    @Override
    public final void reportCheckRequest(String source, String checkId, String result, String extra, boolean immediate) {
        // TextUtils.isEmpty is true for both null and "", so a check request without an id is not
        // reported at all.
        if (!TextUtils.isEmpty(checkId)) {
            HashMap map = com.evmerel.account.base.data.MapLogHelpers.mapOfTwo("d_param1", source, "d_param2", checkId);
            map.put("d_param3", result);
            map.put("d_param4", extra);
            if (immediate) {
                // prepare() is called on both branches before anything is sent.
                ModuleRuntime.INSTANCE.prepare();
                this.reporter.reportImmediately("00001|165", "", "", "", "", map);
            } else {
                ModuleRuntime.INSTANCE.prepare();
                this.reporter.report("00001|165", "", "", "", "", map);
            }
        }
    }

    @Override
    public final void reportDownload(String packageName, AppUpdateInfo appUpdateInfo, boolean waitingToTry, String downloadFrom, String downloadState, String waitingToTryValue) {
        // The waiting-to-try case reads appUpdateInfo fields before any null check, so the caller
        // must pass a non-null appUpdateInfo here. Only the other branch returns early on null.
        if (waitingToTry) {
            HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("isWaitingToTry", waitingToTryValue);
            map.put("d_param4", String.valueOf(appUpdateInfo.truncateTime));
            map.put("patch_type", appUpdateInfo.getPatchVersion());
            boolean silentInstallEnabled = UpgradeUtils.sSilentInstallEnabled;
            VFastScrollViewDelegate bridge = BridgeHolder.instance;
            // If the bridge has no reporter, the event is dropped without logging.
            if (bridge.getReporter() != null) {
                bridge.getReporter().reportImmediately(appUpdateInfo.getPkgName(), "00013|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
            }
        } else {
            if (appUpdateInfo == null) {
                return;
            }
            HashMap map = com.evmerel.account.base.data.MapLogHelpers.mapOfTwo("d_param1", downloadFrom, "d_param2", downloadState);
            map.put("d_param3", appUpdateInfo.durl);
            map.put("patch_type", appUpdateInfo.getPatchVersion());
            // Level 10 is sent at once. For example, a level of 2 takes the report path instead.
            if (appUpdateInfo.level == 10) {
                this.reporter.reportImmediately("00012|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
            } else {
                this.reporter.report("00012|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
            }
        }
    }

    @Override
    public final void reportDownloadState(String packageName, int level, int originalLevel, String vercode, String source, String state) {
        HashMap map = com.evmerel.account.base.data.MapLogHelpers.mapOfTwo("d_param1", source, "d_param2", state);
        // Always sent immediately. The int level is turned into text, and the update type is left
        // empty.
        this.reporter.reportImmediately("00016|165", vercode, Integer.toString(level), "", String.valueOf(originalLevel), map);
    }

    @Override
    public final void reportInstallStart(AppUpdateInfo appUpdateInfo, String source, InstallTask task) {
        // The task is dereferenced before the null checks below, so it must be non-null even when
        // appUpdateInfo is null.
        int installType = task.installType;
        boolean silentInstallEnabled = UpgradeUtils.sSilentInstallEnabled;
        VFastScrollViewDelegate bridge = BridgeHolder.instance;
        if (bridge.getReporter() != null && appUpdateInfo != null) {
            HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("d_param1", source);
            map.put("d_param2", String.valueOf(installType));
            // With silent install enabled and the level being 2, 10, 100, 7 or 8, d_param2 is
            // overwritten. For example, level 7 with installType 3 and allowSiUpdate 1 reports
            // "1", not "3".
            if (UpgradeUtils.sSilentInstallEnabled) {
                int level = appUpdateInfo.level;
                if (level == 2 || level == 10 || level == 100 || level == 7 || level == 8) {
                    map.put("d_param2", Integer.toString(appUpdateInfo.allowSiUpdate));
                }
            }
            bridge.getReporter().reportImmediately(appUpdateInfo.getPkgName(), "00014|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
        }
    }

    @Override
    public final void reportInstallResult(AppUpdateInfo appUpdateInfo, String result) {
        // A null appUpdateInfo reports nothing.
        if (appUpdateInfo == null) {
            return;
        }
        HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("d_param1", result);
        if (appUpdateInfo.level == 10) {
            appUpdateInfo.getPkgName();
            this.reporter.reportImmediately("00015|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
        } else {
            appUpdateInfo.getPkgName();
            this.reporter.report("00015|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
        }
    }

    @Override
    public final void reportPatchMerge(String packageName, AppUpdateInfo appUpdateInfo, String result, long patchTime) {
        // As with install results, nothing is reported without update info.
        if (appUpdateInfo == null) {
            return;
        }
        HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("d_param1", result);
        map.put("patch_type", appUpdateInfo.getPatchVersion());
        // patchTime is sent as a decimal string exactly as the caller gave it.
        map.put("patch_time", String.valueOf(patchTime));
        if (appUpdateInfo.level == 10) {
            // The update type is fixed to "2" for patch merges instead of being derived by
            // UpgradeUtils.getUpdateType.
            this.reporter.reportImmediately("00033|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), "2", String.valueOf(appUpdateInfo.originalLevel), map);
        } else {
            this.reporter.report("00033|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), "2", String.valueOf(appUpdateInfo.originalLevel), map);
        }
    }

    @Override
    public final void reportPatchDownload(String packageName, String result, PatchBean patch) {
        HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("d_param1", result);
        // Always immediate, with level and original level both fixed at 10 and the patch version
        // in the version slot. The patch must be non-null.
        this.reporter.reportImmediately("00037|165", patch.version, String.valueOf(10), "2", String.valueOf(10), map);
    }

    @Override
    public final void reportCheckTime(String packageName, long checkTime) {
        // The current wall-clock time goes into d_param1, while the checkTime argument travels in
        // the version slot of the event.
        long currentTimeMillis = System.currentTimeMillis();
        HashMap map = new HashMap();
        map.put("d_param1", String.valueOf(currentTimeMillis));
        this.reporter.reportImmediately("00057|165", String.valueOf(checkTime), "", "", "", map);
    }

    @Override
    public final void init(UpgradeConfig config) {
        // The config is passed only to the delegate chosen at construction.
        this.reporter.init(config);
    }

    @Override
    public final void reportTrace(String packageName, String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        // Trace events follow the same forwarding as report, without the package name.
        this.reporter.reportTrace(eventId, vercode, level, updateType, originalLevel, map);
    }

    /**
     * Picks the analytics SDK found at runtime: VivoDataReport first, then vcode, else a no-op reporter.
     */
    public static ListViewDelegate createReporter() {
        // The type is set to 1 for the VivoDataReport classes, 2 for the vcode classes, and 0 when
        // neither can be loaded.
        int reportType;
        try {
            // Touching the class literal makes the JVM resolve the class. If it is absent, the
            // resulting error is caught as Throwable below, and the comparison only serves to
            // force that lookup.
            if (!"".equals(VivoDataReport.class.getName())) {
                AppLog.d("ReportManager", "report class find");
            }
            if (!"".equals(SingleEvent.class.getName())) {
                AppLog.d("ReportManager", "report event class find");
            }
            reportType = 1;
        } catch (Throwable e) {
            AppLog.e("ReportManager", "report class not find");
            // The vcode classes are probed only after the first SDK failed to load.
            try {
                if (!"".equals(TrackerConfig.class.getName())) {
                    AppLog.d("ReportManager", "report class find");
                }
                if (!"".equals(com.vivo.vcode.bean.SingleEvent.class.getName())) {
                    AppLog.d("ReportManager", "report event class find");
                }
                // This call is inside the same try, so a vcode library that lacks this method also
                // ends in type 0, as the log message says.
                TrackerConfig.setIdentifier("YOUR_MODULE_ID", 255);
                reportType = 2;
            } catch (Throwable e2) {
                AppLog.e("ReportManager", "vcode class not find or version old");
                reportType = 0;
            }
        }
        // The order of checks fixes the preference: the first SDK wins even when both are present.
        if (reportType == 1) {
            AppLog.i("ReportManager", "use ReportImpl");
            return new AddressTabsFragment();
        }
        if (reportType == 2) {
            AppLog.i("ReportManager", "use VcodeImpl");
            return new AvatarConfig();
        }
        AppLog.i("ReportManager", "no reportSdk return null");
        // Type 0 still returns an object instead of null, so the forwarding methods can call the
        // field without null checks.
        return new ScrollHost();
    }

}
