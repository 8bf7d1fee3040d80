package com.torviria.core.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Stand-in for the widget library's cubic Bezier interpolator factory. */
public final class VPathInterpolatorCompat {
    private VPathInterpolatorCompat() {
    }

    /** Returns the cubic Bezier interpolator with the two control points. */
    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
