// Stand-in for the animation player's screen size holder (com.vivo.animplayer.util.ScreenSize).
package com.vivo.animplayer.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenSize {

    public static int width;
    public static int height;

    private ScreenSize() {
    }

    /** Reads the screen size again from the system display metrics. */
    public static void refresh() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
