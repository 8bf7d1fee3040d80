/*
 * Drives the long-click background fade: each animator frame yields an int alpha, which goes with
 * mBackgroundColor to setAlphaComponent, is stored as mCurrentLongClickBgColor, and the view
 * redraws.
 */
package app.pageindicator.listener;

import android.animation.ValueAnimator;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class BackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PageIndicatorView indicator;

    public BackgroundColorListener(PageIndicatorView indicator) {
        this.indicator = indicator;   // 初始化外部类引用
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; a Float value would make this cast throw
        // ClassCastException.
        int value = (int) valueAnimator.getAnimatedValue();
        indicator.mCurrentLongClickBgColor = PageIndicatorView.setAlphaComponent(indicator.mBackgroundColor, value);
        indicator.invalidate();
    }
}
