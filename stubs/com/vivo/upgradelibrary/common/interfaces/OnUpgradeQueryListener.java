// Stand-in for the self-upgrade SDK's query listener (com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener).
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public interface OnUpgradeQueryListener {

    /** Hears the answer of an upgrade query. */
    void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
}
