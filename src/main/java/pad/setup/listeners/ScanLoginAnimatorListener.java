/*
 * Only logs the end of an animation for the scan login screen, after the adapter's default
 * handling.
 */
package pad.setup.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.switchui.CommonUtils;

public final class ScanLoginAnimatorListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		CommonUtils.logByMode("ScanLoginSetupActivity", " onAnimationEnd ");
	}
}
