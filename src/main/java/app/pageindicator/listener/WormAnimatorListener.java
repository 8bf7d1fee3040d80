/*
 * Moves one edge of the worm rectangle per animator frame. The animated float is written to
 * mWormStart or mWormEnd, chosen by the indicator's mWormForward and this listener's reverse flag.
 * The view is then redrawn and, with debug on, the values are logged.
 */
package app.pageindicator.listener;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.RequestTextHelpers;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class WormAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PageIndicatorView indicator;
    /**
     * Fixed at construction, it decides which edge this listener writes; a listener built with the
     * opposite value writes the other edge.
     */
    public final boolean reverse;

    public WormAnimatorListener(PageIndicatorView indicator, boolean reverse) {
        this.indicator = indicator;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 获取当前动画的数值，并转换为 float 类型
        float rectValue = (float) animation.getAnimatedValue();

        // Forward with reverse writes the start and forward without it writes the end; backward
        // swaps both, so a given listener's edge flips with direction.
        if (indicator.mWormForward) {
            if (reverse) {
                indicator.mWormStart = rectValue;
            } else {
                indicator.mWormEnd = rectValue;
            }
        } else {
            if (reverse) {
                indicator.mWormEnd = rectValue;
            } else {
                indicator.mWormStart = rectValue;
            }
        }

        indicator.invalidate();
        // The animated value must be a Float, or the cast above throws before anything is drawn.
        if (PageIndicatorView.isDebug) {
            RequestTextHelpers.appendAndLog(new StringBuilder("createWormAnimator, onAnimationUpdate, rectValue = ")
                    .append(rectValue)
                    .append(", isWormRightSide = ")
                    .append(indicator.mWormForward)
                    .append(", isReverse = ")
                    .append(reverse)
                    .append(", mWormRectStart = ")
                    .append(indicator.mWormStart)
                    .append(", mWormRectEnd = "), indicator.mWormEnd,
                    "vpageindicator_6.0.2.1");
        }
    }
}
