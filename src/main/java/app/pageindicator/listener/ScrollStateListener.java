/*
 * Lets a classic ViewPager drive the indicator by reusing PageChangeCallback's scroll arithmetic,
 * the same onPageSelect call, and the same isMoving handling.
 */
package app.pageindicator.listener;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class ScrollStateListener implements ViewPager.OnPageChangeListener {
    public final PageIndicatorView indicator;

    public ScrollStateListener(PageIndicatorView indicator) {
        this.indicator = indicator;   // 初始化外部类引用
    }

    /**
     * Page scrolls and selections of a ViewPager move the dots as those of a ViewPager2 do.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A new PageChangeCallback on every frame loses nothing, since it holds only the indicator
        // reference and keeps no state of its own.
        new PageChangeCallback(indicator).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        PageIndicatorView.onPageSelect(indicator, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 滚动状态不为空闲(0)时标记为正在移动，并重绘
        indicator.isMoving = state != 0;
        indicator.invalidate();
    }
}
