/*
 * Forwards ViewPager adapter swaps to the indicator, which is asked to refresh with
 * updateState(false) each time the pager's adapter is replaced.
 */
package app.pageindicator.listener;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.PageIndicatorView;

public final class AdapterChangeListener implements ViewPager.OnAdapterChangeListener { // 适配器变化监听器
    public final PageIndicatorView indicator; // 持有指示器实例引用，便于调用其方法刷新状态

    public AdapterChangeListener(PageIndicatorView indicator) {
        this.indicator = indicator; // 初始化时传入并保存当前指示器
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        // Neither adapter is passed on, so a null old or new adapter takes this same path.
        indicator.updateState(false); // 当适配器变化时调用，通知指示器更新
    }
}
