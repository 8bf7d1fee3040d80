// Stand-in for the self-upgrade SDK's entry (com.vivo.upgradelibrary.UpgrageModleHelper): no upgrade server is set
// up, so a query always answers that the app is the latest version and nothing is downloaded.
package com.vivo.upgradelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgrageModleHelper {

    /** Answer state of "no newer version". */
    public static final int STAT_NO_UPDATE = 200;

    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();

    private UpgrageModleHelper() {
    }

    /** Returns the single helper. */
    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    /** Queries for a newer version; the listener hears on the main thread that there is none. */
    public void doQueryProgress(Context context, OnUpgradeQueryListener listener, UpgradeConfig config) {
        if (listener == null) {
            return;
        }
        AppUpdateInfo info = new AppUpdateInfo();
        info.stat = STAT_NO_UPDATE;
        if (context != null) {
            info.setPkgName(context.getPackageName());
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onUpgradeQueryResult(info));
    }

    /** Downloads the newer version of the answer; with no server there is nothing to download. */
    public void doDownloadProgress(AppUpdateInfo info, OnUpgradeButtonOnClickListener listener) {
    }

    /** Handles an upgrade push message; with no server no light update follows. */
    public void doLightUpdateProgress(String message) {
    }

    /** Stops a running query. */
    public void doStopQuery() {
    }

    /** Frees what the SDK holds for the main screen. */
    public void onMainActivityDestroy() {
    }
}
