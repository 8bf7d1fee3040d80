package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for the widget library's debug helpers: logs each widget's library version when debug logging is on. */
public final class TorviRiaDebugUtils {
    private TorviRiaDebugUtils() {
    }

    /** Logs the widget's library version. */
    public static void setTorviRiaDebugUtils(View view, String version) {
        setTorviRiaDebugUtils(view, false, version);
    }

    /** Logs the widget's library version. */
    public static void setTorviRiaDebugUtils(View view, boolean grid, String version) {
        if (view != null && VLogUtils.sIsDebugOn) {
            VLogUtils.d("TorviRiaDebug", view.getClass().getSimpleName() + (grid ? " grid " : " ") + version);
        }
    }

    /** Returns the drawable unchanged (debug overlays are off). */
    public static Drawable getDebugDrawable(Drawable drawable, String version) {
        return drawable;
    }

    /** Returns the text unchanged (debug overlays are off). */
    public static CharSequence getDebugString(CharSequence text, String version) {
        return text;
    }
}
