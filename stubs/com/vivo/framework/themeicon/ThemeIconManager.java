// Stand-in for the vendor ROM's theme icon manager (com.vivo.framework.themeicon.ThemeIconManager): reads the
// system corner (fillet) settings from system properties; without them no system fillet is set.
package com.vivo.framework.themeicon;

import android.os.SystemProperties;

public final class ThemeIconManager {

    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    private ThemeIconManager() {
    }

    /** Returns the single manager. */
    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    /** Returns the system fillet level (0 when unset). */
    public int getSystemFilletLevel() {
        return SystemProperties.getInt("persist.sys.theme.fillet_level", 0);
    }

    /** Returns the system fillet radius, or -1 when unset. */
    public int getSystemFillet() {
        return SystemProperties.getInt("persist.sys.theme.fillet", -1);
    }
}
