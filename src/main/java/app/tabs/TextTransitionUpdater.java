/*
 * Feeds each animator frame into the tab layout's text-scale interpolation for one text view,
 * using a fixed scale range and direction.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.torviria.widget.tabs.VTabLayout;

import java.lang.reflect.Method;

public final class TextTransitionUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final float[] range;
	public final VTabLayout tabLayout;
	public final TextView textView;
	public final boolean reverse;

	public TextTransitionUpdater(VTabLayout tabLayout, TextView textView, float[] scaleRange, boolean reverse) {
		this.tabLayout = tabLayout;
		this.textView = textView;
		range = scaleRange;
		this.reverse = reverse;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float[] scaleRange = range;
		// The range array is read backwards: element 1 is passed as the start percent and element
		// 0 as the end, so it must hold at least two values.
		float startTextScalePercent = scaleRange[1];
		float endTextScalePercent = scaleRange[0];
		float animatedValue = (Float) animation.getAnimatedValue();
		Method method = VTabLayout.cachedMethod;
		tabLayout.applyTextScalePercent(textView, startTextScalePercent, endTextScalePercent, animatedValue, reverse);
	}
}
