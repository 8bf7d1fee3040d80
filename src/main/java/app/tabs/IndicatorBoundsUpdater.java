/*
 * On each animator frame, recomputes the indicator rectangle centered in the selected tab slot and
 * passes it and the scale to the tab layout, mirroring slot order for right-to-left.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class IndicatorBoundsUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final SegmentIndicatorHelper owner;

	public IndicatorBoundsUpdater(SegmentIndicatorHelper segmentIndicatorHelper) {
		owner = segmentIndicatorHelper;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float widthFloat;
		float n = (Float) animation.getAnimatedValue();
		float progress = animation.getAnimatedFraction();
		final SegmentIndicatorHelper helper = owner;
		// Tab width is the measured width minus padding, split evenly: (1000 - 20 - 20) / 4 = 240.
		helper.tabWidth = (float) (helper.tabLayout
				.getMeasuredWidth() - helper.tabLayout.getPaddingStart() - helper.tabLayout.getPaddingEnd()) /
                helper.tabLayout.getTabCount();
        if (helper.expanded) {
			widthFloat = n;
		} else {
			// When not expanded, the scale follows the animation fraction from 0.95 to 1.0 rather
			// than the animated value.
			widthFloat = 0.95f + progress * 0.050000012f;
		}
		int segIndWidth = (int) (helper.indicatorWidthBase * widthFloat);
		int segIndHeight = (int) (helper.indicatorHeightBase * widthFloat);
		int centerx = 0;
		if (helper.rtl) {
			// Right-to-left counts from the other end: with 4 tabs, index 1 sits in slot 2.
			centerx = helper.tabLayout.getTabCount() - 1 - helper.selectedIndex;
		} else {
			centerx = helper.selectedIndex;
		}
		int outerIndCenterX = (int) ((float) centerx * helper.tabWidth + helper.tabWidth / 2.0f);
		int outerIndCenterY = helper.tabLayout.getHeight() / 2;
		Rect bounds = helper.bounds;
		bounds.set(outerIndCenterX - segIndWidth / 2, outerIndCenterY - segIndHeight / 2,
				outerIndCenterX + segIndWidth / 2, outerIndCenterY + segIndHeight / 2);
		helper.tabLayout.setSegmentIndicatorBounds(helper.bounds);
		helper.tabLayout.applySegmentScale(n, helper.selectedIndex);
	}
}
