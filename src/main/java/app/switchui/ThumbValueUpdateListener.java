/*
 * On each frame, stores the animator's single Float value in the button's k0 and redraws; an
 * animator producing non-Float values fails the cast.
 */
package app.switchui;

import android.animation.ValueAnimator;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class ThumbValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VMoveBoolButton button;

    public ThumbValueUpdateListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float loadingAngle = (Float) animation.getAnimatedValue();
        VMoveBoolButton button = this.button;
        button.k0 = loadingAngle;
        button.invalidate();
    }
}
