/*
 * Copies each animated float into the target's shadowLayer field on every frame, without asking
 * the target to redraw.
 */
package app.tabs;

import android.animation.ValueAnimator;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class StartOverAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final VTabItemStartOverImpl target;

	public StartOverAnimUpdater(VTabItemStartOverImpl target) {
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float n = (Float) animation.getAnimatedValue();
        target.shadowLayer = n;
	}
}
