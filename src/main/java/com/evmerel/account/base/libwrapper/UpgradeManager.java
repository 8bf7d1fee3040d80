package com.evmerel.account.base.libwrapper;

import android.content.Context;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;

/**
 * Holds the settings of the self-upgrade module for the main and settings screens and starts its
 * checks.
 */
public final class UpgradeManager {
    /** Set once a manager has prepared the upgrade module; stopping a check needs it. */
    public static boolean initialized;
    /** Whether the automatic check on entering the main screen runs. */
    public static boolean sEnabled = true;
    /** The settings every query of this manager uses. */
    public final UpgradeConfig mUpgradeConfig = new UpgradeConfig();
    /** The settings of the most recently created manager, used by the static check. */
    private static UpgradeConfig sUpgradeConfig;

    public UpgradeManager(Context context) {
        initialized = true;
        sUpgradeConfig = mUpgradeConfig;
    }

    /** Asks the upgrade module for a newer version; the listener hears the answer. */
    public static void checkUpgrade(OnUpgradeQueryListener listener) {
        UpgradeConfig config = sUpgradeConfig != null ? sUpgradeConfig : new UpgradeConfig();
        UpgrageModleHelper.getInstance().doQueryProgress(null, listener, config);
    }
}
