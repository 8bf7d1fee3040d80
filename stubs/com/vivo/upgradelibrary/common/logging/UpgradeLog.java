// Stand-in for the upgrade SDK's second log class (com.vivo.upgradelibrary.common.logging.UpgradeLog): writes
// through android.util.Log.
package com.vivo.upgradelibrary.common.logging;

import android.util.Log;

public final class UpgradeLog {

    private UpgradeLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
