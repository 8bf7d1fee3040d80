// Stand-in for the vendor widget core's canvas helper (com.vivo.common.core.utils.CanvasUtils).
package com.vivo.common.core.utils;

import android.graphics.Canvas;

public final class CanvasUtils {

    private CanvasUtils() {
    }

    /** Sets the canvas's night-mode use, when the framework has it. */
    public static void setupCanvas(Canvas canvas, int nightMode) {
        ReflectionUtils.invokeWithInt("android.graphics.BaseCanvas", canvas, nightMode);
    }
}
