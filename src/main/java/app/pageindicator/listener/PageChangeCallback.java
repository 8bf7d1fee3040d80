/*
 * Feeds ViewPager2 events into the indicator's fields. Scroll-state changes toggle isMoving.
 * Scroll frames work out which neighbour page is being approached and two alpha-blended colours
 * for the fade between pages. Selection is handed to PageIndicatorView.onPageSelect.
 */
package app.pageindicator.listener;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final PageIndicatorView indicator;

    public PageChangeCallback(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 滚动状态不为空闲(0)时标记为正在移动，并重绘
        indicator.isMoving = state != 0;
        indicator.invalidate();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // When position differs from the selected page, the user is dragging back toward position
        // and the offset runs from 1 down to 0, so inverting it makes progress grow from 0 the
        // farther the page moves away.
        if (indicator.mSelectedPosition != position) {
            positionOffset = 1f - positionOffset;
        }

        // Example: mFadeAlphaDelta 100 and an offset of 0.25 give progress 25, and the cast
        // truncates any fraction.
        int progress = (int) (Math.abs(indicator.mFadeAlphaDelta) * positionOffset);
        // The target is the left neighbour when dragging back, otherwise the page to the right.
        indicator.mIntentPosition = indicator.mSelectedPosition != position ? position : position + 1;

        // The sign of the delta only picks the direction. With alphas 255 and 155 and progress 25,
        // the two colours get alphas 230 and 180; both keep mSelectedColor's RGB.
        if (indicator.mFadeAlphaDelta > 0) {
            indicator.mIntentFadeAlphaColor = PageIndicatorView.setAlphaComponent(indicator.mSelectedColor, Color.alpha(indicator.mSelectedColor) - progress);
            indicator.mIntentFadeReverseAlphaColor = PageIndicatorView.setAlphaComponent(indicator.mSelectedColor, Color.alpha(indicator.mUnselectedColor) + progress);

        } else {
            indicator.mIntentFadeAlphaColor = PageIndicatorView.setAlphaComponent(indicator.mSelectedColor, Color.alpha(indicator.mSelectedColor) + progress);
            indicator.mIntentFadeReverseAlphaColor = PageIndicatorView.setAlphaComponent(indicator.mSelectedColor, Color.alpha(indicator.mUnselectedColor) - progress);
        }

        indicator.invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        PageIndicatorView.onPageSelect(indicator, position);
    }
}
