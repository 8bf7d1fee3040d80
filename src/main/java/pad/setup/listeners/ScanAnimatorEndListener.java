/*
 * Animation end listener with two uses chosen by mode: mode 0 hides the scan activity's QR layout,
 * and any other mode treats target as an AnimationHost, prepares it and runs its callbacks unless
 * the list is null or the host has ended.
 */
package pad.setup.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evmerel.account.feature.login.pad.setup.PadSetupScanLoginActivity;

import d1.AnimationCallback;
import za.AnimationHost;

public final class ScanAnimatorEndListener extends AnimatorListenerAdapter {

	public final int mode;
	public final Object target;

	public ScanAnimatorEndListener(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// target must match mode, a PadSetupScanLoginActivity for 0 and an AnimationHost
		// otherwise, or the cast throws ClassCastException.
		switch(mode){
			case 0:
				super.onAnimationEnd(animation);
				((PadSetupScanLoginActivity)target).qrCodeLayout.setVisibility(View.GONE);
				break;
			default:
				super.onAnimationEnd(animation);
				AnimationHost ani=(AnimationHost)target;
				AnimationHost.prepareAnimation(ani);

				if(ani.callbacks!=null&& !ani.ended){
					for (AnimationCallback callback: ani.callbacks) {
						callback.run();
					}
				}
				break;
		}
	}
}
