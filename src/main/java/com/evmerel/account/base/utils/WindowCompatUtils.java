package com.evmerel.account.base.utils;

import android.graphics.HardwareRenderer;
import android.view.Window;

public final class WindowCompatUtils {
    /**
     * Disables the contrast enforcement of the navigation bar.
     *
     * @param window The Window that should have contrast enforcement disabled.
     */
    public static void disableNavBarContrastEnforced(Window window) {
        // Stops the system from adding its own contrast background behind the navigation bar, so
        // app content under it shows unchanged.
        window.setNavigationBarContrastEnforced(false);
    }

    public static HardwareRenderer createHardwareRenderer() {
        return new HardwareRenderer();
    }
}
