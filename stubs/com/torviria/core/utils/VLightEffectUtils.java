package com.torviria.core.utils;

import android.content.Context;

/** Stand-in for the widget library's light effect switches. Stock Android has no system light effect, so it is off. */
public final class VLightEffectUtils {
    private VLightEffectUtils() {
    }

    /** Whether the system light effect is on; never here. */
    public static boolean getGlobalLightEffectEnabled(Context context) {
        return false;
    }

    /** Whether the new ambient light is supported; not here. */
    public static boolean isSupportNewAmbientLight() {
        return false;
    }

    /** Returns the gradient stops along the border of a width-by-height rectangle at its four corners. */
    public static float[] calculatePositions(float width, float height) {
        float perimeter = 2 * (width + height);
        if (perimeter <= 0) {
            return new float[]{0f, 0.25f, 0.5f, 0.75f, 1f};
        }
        return new float[]{0f, width / perimeter, (width + height) / perimeter, (2 * width + height) / perimeter, 1f};
    }
}
