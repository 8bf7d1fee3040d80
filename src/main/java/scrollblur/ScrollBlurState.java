package scrollblur;

import android.view.View;
import android.widget.ScrollView;

/**
 * Blur alphas of a ScrollView: the top bar blurs once content has scrolled under it, the bottom
 * bar while content remains below the visible area.
 */
public final class ScrollBlurState {

    public float topPercent;

    public float bottomPercent;

    public int scrollY;

    /** Length of the alpha ramp in pixels. */
    public final float maxDistance = BlurCalculator.threshold();

    /** Whether alphas snap to 0 or 1. */
    public final boolean isSnapToEdge = BlurCalculator.stepEnabled;

    /** Computes both alphas from the view's position and hands them to the target. */
    public void calculate(ScrollView scrollView, View topView, View bottomView, ScrollAlphaListener target) {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return;
        }
        scrollY = scrollView.getScrollY();
        if (topView != null) {
            topPercent = BlurCalculator.percent(-scrollY + maxDistance, maxDistance);
            target.setTopAlpha(BlurCalculator.step(topPercent));
        }
        if (bottomView != null) {
            int visibleBottom = scrollY + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
            int remaining = scrollView.getChildAt(0).getHeight() - visibleBottom;
            bottomPercent = BlurCalculator.percent(maxDistance - remaining, maxDistance);
            target.setBottomAlpha(BlurCalculator.step(bottomPercent));
        }
    }
}
