package interceptor;

import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * Helpers of the collapse animation of a list header view.
 */
public final class CollapseAnimUtils {
    private CollapseAnimUtils() {
    }

    /** Returns the cubic curve (x1, y1, x2, 1): it starts at 0 and ends at 1. */
    public static PathInterpolator createInterpolator(float x1, float y1, float x2) {
        return new PathInterpolator(x1, y1, x2, 1.0f);
    }

    /** Hides the view at once, without animating it. */
    public static void hideImmediately(View view) {
        view.setVisibility(View.GONE);
    }
}
