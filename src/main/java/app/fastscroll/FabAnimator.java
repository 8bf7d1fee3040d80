/*
 * Runs show and hide animations on a view through ViewPropertyAnimator. Two independent boolean
 * flags act as guards, so each transition runs only when the state actually changes. slideOut and
 * fadeIn form one pair keyed on visible, and fadeOut and fadeInAndNotify form another keyed on
 * showing. Every animation sets alpha and horizontal translation together, and each show method
 * puts translation back to zero.
 */
package app.fastscroll;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VPathInterpolatorCompat;

public final class FabAnimator {
    public static final Interpolator LONG_INTERPOLATOR;
    public static final Interpolator SHORT_INTERPOLATOR;
    public static final Interpolator STANDARD_INTERPOLATOR;
    public final View view;
    /**
     * Starts true, so the first slideOut animates, while a fadeIn called before any slideOut does
     * nothing.
     */
    public boolean visible = true;
    /**
     * Starts false, so fadeOut does nothing until fadeInAndNotify has run once.
     */
    public boolean showing = false;
    public boolean dragging;

    static {
        // The short and long curves use the same control points; only the durations passed at each
        // call site differ, 150 ms against 200 ms.
        SHORT_INTERPOLATOR = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
        LONG_INTERPOLATOR = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
        STANDARD_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    }

    public FabAnimator(View view) {
        this.view = view;
    }

    public final void slideOut(final View view) {
        boolean wasVisible = this.visible;
        if (!wasVisible) {
            return;
        }
        this.visible = !wasVisible;
        View hostView = this.view;
        // Example: in left-to-right layout, a 100 px wide view whose right edge meets the host's
        // right edge slides 100 px to the right. If the edges do not meet, translation is 0 and
        // the view only fades.
        boolean rtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int max = Math.max(view.getWidth(), view.getWidth());
        // Slide towards the nearest edge of the host view
        float width = rtl ? view.getLeft() == 0 ? -max : 0.0f : view.getRight() == hostView.getWidth() ? max : 0.0f;
        view.animate().alpha(0.0f).translationX(width).setDuration(150L).setInterpolator(SHORT_INTERPOLATOR).start();
    }

    public final void fadeOut(final View view) {
        boolean wasShowing = this.showing;
        if (!wasShowing) {
            return;
        }
        this.showing = !wasShowing;
        view.animate().alpha(0.0f).translationX(0.0f).setDuration(200L).setInterpolator(LONG_INTERPOLATOR).start();
    }

    public final void fadeIn(View view) {
        if (this.visible) {
            return;
        }
        this.visible = true;
        view.animate().alpha(1.0f).translationX(0.0f).setDuration(150L).setInterpolator(SHORT_INTERPOLATOR).start();
    }

    public final void fadeInAndNotify(final View view) {
        if (this.showing) {
            return;
        }
        this.showing = true;
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (view.getVisibility() != View.VISIBLE || view.getAlpha() <= 0.0f) {
                    return;
                }
            }
        };
        view.animate().alpha(1.0f).translationX(0.0f).setDuration(200L).setInterpolator(LONG_INTERPOLATOR)
                .setUpdateListener(updateListener).start();
    }
}
