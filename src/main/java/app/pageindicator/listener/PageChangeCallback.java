package app.pageindicator.listener;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.a_2;

public final class PageChangeCallback extends ViewPager2.e_2 {
    public final a_2 indicator;

    public PageChangeCallback(a_2 indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void a(int state) {
        // 滚动状态不为空闲(0)时标记为正在移动，并重绘
        indicator.n0 = state != 0;
        indicator.invalidate();
    }

    @Override
    public final void b(float positionOffset, int position, int positionOffsetPixels) {
        if (indicator.D != position) {
            positionOffset = 1f - positionOffset;
        }

        int progress = (int) (Math.abs(indicator.f0) * positionOffset);
        indicator.k0 = indicator.D != position ? position : position + 1;

        if (indicator.f0 > 0) {
            indicator.m0 = a_2.q(indicator.K, Color.alpha(indicator.K) - progress);
            indicator.l0 = a_2.q(indicator.K, Color.alpha(indicator.L) + progress);

        } else {
            indicator.m0 = a_2.q(indicator.K, Color.alpha(indicator.K) + progress);
            indicator.l0 = a_2.q(indicator.K, Color.alpha(indicator.L) - progress);
        }

        indicator.invalidate();
    }

    @Override
    public final void c(int position) {
        a_2.a(indicator, position);
    }
}
