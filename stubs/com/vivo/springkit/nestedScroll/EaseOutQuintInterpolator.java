// Stand-in for the spring kit's ease-out quint curve (com.vivo.springkit.nestedScroll.EaseOutQuintInterpolator).
package com.vivo.springkit.nestedScroll;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {

    /** Returns (t-1)^5 + 1. */
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
