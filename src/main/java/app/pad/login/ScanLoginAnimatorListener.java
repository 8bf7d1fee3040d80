/*
 * Logs each animation end under the PadScanLoginActivity tag after the adapter's default handling,
 * and changes no state.
 */
package app.pad.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.switchui.CommonUtils;

public final class ScanLoginAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CommonUtils.logByMode("PadScanLoginActivity", " onAnimationEnd ");
    }
}
