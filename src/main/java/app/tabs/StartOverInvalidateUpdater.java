/*
 * Copies each animated float into the target's shadowLayer field and then invalidates the target,
 * so the new value is drawn on the next frame.
 */
package app.tabs;

import android.animation.ValueAnimator;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class StartOverInvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final VTabItemStartOverImpl target;

	public StartOverInvalidateUpdater(VTabItemStartOverImpl target) {
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float n = (Float) animation.getAnimatedValue();
        target.shadowLayer = n;
        target.invalidate();
	}
}
