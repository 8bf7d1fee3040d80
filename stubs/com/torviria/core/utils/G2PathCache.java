package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/** Stand-in for the widget library's cache of rounded paths: builds the path of a rectangle rounded on the chosen side. */
public class G2PathCache {
    private final Path path = new Path();

    /**
     * Returns the path of the rectangle with rounded corners on the left or right end (both
     * when both are asked); in RTL the sides swap.
     */
    public Path getG2RoundConerPath(int radius, float left, float top, float right, float bottom,
                                    boolean roundLeft, boolean roundRight, boolean rtl, boolean touchOnRight) {
        boolean l = rtl ? roundRight : roundLeft;
        boolean r = rtl ? roundLeft : roundRight;
        float[] radii = {l ? radius : 0, l ? radius : 0, r ? radius : 0, r ? radius : 0,
                r ? radius : 0, r ? radius : 0, l ? radius : 0, l ? radius : 0};
        path.reset();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }
}
