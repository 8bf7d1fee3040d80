package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the widget library's background blur helpers. The framework here has no
 * window-material blur, so blur is reported off and blur requests leave the views unblurred.
 */
public final class VBlurUtils {
    private static boolean globalViewBlurEnabled;

    private VBlurUtils() {
    }

    /** Sets whether views may blur their background. */
    public static void setGlobalViewBlurEnabled(boolean enabled) {
        globalViewBlurEnabled = enabled;
    }

    /** Whether background blur is available: never without the vendor blur material. */
    public static boolean getGlobalBlurEnabled(Context context) {
        return false;
    }

    /** Asks for a blurred background; returns false, no blur material exists. */
    public static boolean setBlurEffect(View view, int type, Object params, boolean window, boolean enable, boolean globalTheme,
                                        boolean customized, int nightMode, int level, int sdk, Object callback) {
        return setBlurEffect(view, type, params, window, enable, globalTheme, customized, nightMode, level, callback);
    }

    /** Asks for a blurred background; tells a BlurListener callback it failed and returns false, no blur material exists. */
    public static boolean setBlurEffect(View view, int type, Object params, boolean window, boolean enable, boolean globalTheme,
                                        boolean customized, int nightMode, int level, Object callback) {
        if (callback instanceof blur.BlurListener) {
            ((blur.BlurListener) callback).onBlurResult(false);
        }
        return false;
    }

    /** Sets the corner radius of the blur material (none here). */
    public static void setBlurCornerRadius(View view, float radius) {
    }

    /** Sets the corner radii of the blur material (none here). */
    public static void setBlurCornerRadius(View view, int topRadius, int bottomRadius, float startOffset, float endOffset) {
    }

    /** Clips the blur material to the outline (none here). */
    public static void setMaterialClip(View view, boolean clip) {
    }

    /** Removes the blur material of the view (none here). */
    public static void clearMaterial(View view) {
    }

    /** Sets the alpha of the blur material (none here). */
    public static void setMaterialAlpha(View view, float alpha) {
    }
}
