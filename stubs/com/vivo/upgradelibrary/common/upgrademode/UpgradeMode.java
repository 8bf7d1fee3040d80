// Stand-in for the self-upgrade SDK's running upgrade (com.vivo.upgradelibrary.common.upgrademode.UpgradeMode):
// the query answer it works on.
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class UpgradeMode {
    /** The query answer of the upgrade, or null. */
    public AppUpdateInfo appUpdateInfo;

    public AppUpdateInfo getAppupdateInfo() {
        return appUpdateInfo;
    }
}
