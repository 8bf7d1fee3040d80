/*
 * Moves the selected-tab indicator drawable on each frame of a slide animation. Each update takes
 * the indicator's stored left and right edges and the target view's bounds from the layout's
 * mIndicatorStrategy. It sets the drawable's horizontal bounds between the two by the animated
 * fraction and keeps its top and bottom. If the tab view is null or has zero width, both sides are
 * set to -1 instead. Each frame then asks for a redraw on the next animation frame.
 */
package tablayout;

import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public final class IndicatorBoundsUpdater implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout.SlidingTabIndicator indicator;
    public final View tabView;
    public final View targetView;

    public IndicatorBoundsUpdater(@NonNull final TabLayout.SlidingTabIndicator indicator, final View tabView, final View targetView) {
        this.indicator = indicator;
        this.tabView = tabView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        int left = this.indicator.mIndicatorLeft;
        int right = this.indicator.mIndicatorRight;
        float fraction = animator.getAnimatedFraction();
        View view = this.tabView;
        if (view != null && view.getWidth() > 0) {
            TabLayout mLayout = indicator.tabLayout;
            // Move the indicator edges from their current values toward the target view's bounds.
            TabBoundsHelper helper = mLayout.mIndicatorStrategy;
            // A scale of -1 is negative, so getBounds keeps the content width unscaled.
            RectF bounds = helper.getBounds(mLayout, targetView, -1.0F);
            Drawable drawable = mLayout.mSelectedIndicator;
            int startLeft = (int) bounds.left;
            // Linear interpolation from the stored edge: left 100, target 300 and fraction 0.25
            // give 100 + round(50) = 150.
            int finalLeft = left + (Math.round(fraction * (startLeft - left)));
            int finalRight = right + (Math.round(fraction * ((int) bounds.right - right)));
            drawable.setBounds(finalLeft,drawable.getBounds().top,finalRight,drawable.getBounds().bottom);
            TabLayout.updateIndicatorBounds(mLayout);
        } else{
            TabLayout layout = indicator.tabLayout;
            Drawable drawable = layout.mSelectedIndicator;
            drawable.setBounds(-1, drawable.getBounds().top, -1, layout.mSelectedIndicator.getBounds().bottom);
        }
        ViewCompat.postInvalidateOnAnimation(indicator);
    }
}
