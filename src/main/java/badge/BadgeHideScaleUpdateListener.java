/*
 * Animator listener for a badge's hide animation: each frame reads the animator's "scale" value
 * and passes it to the badge drawable's h, so the drawable follows the animation frame by frame.
 */
package badge;

import android.animation.ValueAnimator;

import com.torviria.widget.vbadgedrawable.a_2;

public final class BadgeHideScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 badgeDrawable;

    public BadgeHideScaleUpdateListener(a_2 badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }

    @Override 
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue();
        float floatValue = ((Float) valueAnimator.getAnimatedValue("scale")).floatValue();
        this.badgeDrawable.h(floatValue);
    }
}
