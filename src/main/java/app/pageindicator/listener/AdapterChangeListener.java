package app.pageindicator.listener;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.a_2;

public final class AdapterChangeListener implements ViewPager.e_2 { // 适配器变化监听器
    public final a_2 indicator; // 持有指示器实例引用，便于调用其方法刷新状态

    public AdapterChangeListener(a_2 indicator) {
        this.indicator = indicator; // 初始化时传入并保存当前指示器
    }

    @Override
    public final void a(ViewPager viewPager) {
        indicator.t(false); // 当适配器变化时调用，通知指示器更新
    }
}
