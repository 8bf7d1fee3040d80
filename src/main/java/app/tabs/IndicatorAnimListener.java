/*
 * Snaps the segment indicator to its resting bounds when the helper's animator ends or is
 * cancelled; start and repeat do nothing.
 */
package app.tabs;

import android.animation.Animator;

public final class IndicatorAnimListener implements Animator.AnimatorListener {
	public final SegmentIndicatorHelper owner;

	public IndicatorAnimListener(SegmentIndicatorHelper segmentIndicatorHelper) {
		owner = segmentIndicatorHelper;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		SegmentIndicatorHelper.applyIndicatorBounds(owner);
	}

	/**
	 * Cancelling also snaps, so an interrupted scale never leaves the indicator at an in-between
	 * size.
	 */
	@Override
	public final void onAnimationCancel(Animator animation) {
		SegmentIndicatorHelper.applyIndicatorBounds(owner);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}
}
