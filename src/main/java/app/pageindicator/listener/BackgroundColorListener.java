package app.pageindicator.listener;

import android.animation.ValueAnimator;

import com.torviria.widget.pageindicator.a_2;

public final class BackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 indicator;

    public BackgroundColorListener(a_2 indicator) {
        this.indicator = indicator;   // 初始化外部类引用
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        indicator.w0 = a_2.q(indicator.s0, value);
        indicator.invalidate();
    }
}
