/*
 * Resets the button's loading state when its animation ends or is cancelled; start and repeat do
 * nothing. It undoes what the other listeners set: the color tags written by the update listeners,
 * the K flag raised by StartFlagListener and the k0 value written by ThumbValueUpdateListener.
 */
package app.switchui;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;

public final class LoadingAnimatorListener implements Animator.AnimatorListener {
    public final VMoveBoolButton button;

    public LoadingAnimatorListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        VMoveBoolButton button = this.button;
        // The ringEndColor tag is kept when g1 is set, matching LoadingAlphaUpdateListener, which
        // only writes it when g1 is false.
        if (!button.g1) {
            VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
        }
        VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, null);
        // w0 is stopped if still running and stripped of every listener, so a later run has to
        // attach its listeners again; a null w0 skips this.
        ValueAnimator loadingAnimator = button.w0;
        if (loadingAnimator != null) {
            if (loadingAnimator.isRunning()) {
                button.w0.cancel();
            }
            button.w0.removeAllUpdateListeners();
            button.w0.removeAllListeners();
        }
        // The next start then begins with k0 at -90 and K cleared.
        button.k0 = -90.0F;
        button.K = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Same steps as onAnimationEnd, so a cancelled run leaves the button as a finished one
        // does.
        VMoveBoolButton button = this.button;
        if (!button.g1) {
            VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
        }
        VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, null);
        ValueAnimator loadingAnimator = button.w0;
        if (loadingAnimator != null) {
            if (loadingAnimator.isRunning()) {
                button.w0.cancel();
            }
            button.w0.removeAllUpdateListeners();
            button.w0.removeAllListeners();
        }
        button.k0 = -90.0F;
        button.K = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
