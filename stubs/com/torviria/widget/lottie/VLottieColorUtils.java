package com.torviria.widget.lottie;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;

/** Stand-in for the widget library's Lottie colour helpers: tints the animation with the colour. */
public final class VLottieColorUtils {
    private VLottieColorUtils() {
    }

    /** Tints the layers at the key path with the colour (the whole drawable here). */
    public static void tintLottieDrawable(LottieDrawable drawable, KeyPath path, Integer color) {
        if (drawable != null && color != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /** Tints the layers at the key path with the fill colour (the whole drawable here). */
    public static void tintLottieDrawableCustomized(LottieDrawable drawable, KeyPath path, Integer fillColor, Integer strokeColor) {
        tintLottieDrawable(drawable, path, fillColor != null ? fillColor : strokeColor);
    }
}
