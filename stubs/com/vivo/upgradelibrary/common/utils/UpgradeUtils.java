// Stand-in for the upgrade SDK's helpers (com.vivo.upgradelibrary.common.utils.UpgradeUtils).
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgradeUtils {

    /** Whether silent install is on; no installer service is set up, so it is off. */
    public static volatile boolean sSilentInstallEnabled;

    private UpgradeUtils() {
    }

    /** The update type reported for the update: "2" for a patch, "1" for a whole package. */
    public static String getUpdateType(AppUpdateInfo info) {
        String patch = info == null ? null : info.getPatchVersion();
        return patch != null && !patch.isEmpty() ? "2" : "1";
    }
}
