package app.pageindicator.listener;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.a_2;

public final class ScrollStateListener implements ViewPager.f_2 {
    public final a_2 indicator;

    public ScrollStateListener(a_2 indicator) {
        this.indicator = indicator;   // 初始化外部类引用
    }

    @Override
    public final void a(int state) {
        // 滚动状态不为空闲(0)时标记为正在移动，并重绘
        indicator.n0 = state != 0;
        indicator.invalidate();
    }
}
