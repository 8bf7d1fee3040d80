/*
 * Eases animation progress f to 1 - (1 - f)^4.5; for example, f = 0.5 gives about 0.956.
 */
package app.animation;

import android.view.animation.Interpolator;

public final class EaseOutPowerInterpolator implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        return 1.0f - ((float) Math.pow(1.0f - f, 4.5d));
    }
}
