// Stand-in for androidx.core:core PathInterpolatorCompat (served only as an AAR).
package androidx.core.view.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class PathInterpolatorCompat {

    /** Returns a cubic Bezier interpolator with the control points (x1, y1) and (x2, y2). */
    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}
