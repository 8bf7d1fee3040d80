/*
 * On each animation frame, copies the animator's loadingAlpha value into the button, recomputes n0
 * from it and a base color, and redraws. A color tag written by RingLoadingUpdateListener takes
 * precedence over the button's stored colors; LoadingAnimatorListener clears those tags when the
 * animation ends.
 */
package app.switchui;

import android.animation.ValueAnimator;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;

public final class LoadingAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VMoveBoolButton button;

    public LoadingAlphaUpdateListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        VMoveBoolButton button = this.button;
        // The animator must define a Float property named loadingAlpha; otherwise the lookup
        // yields null and unboxing throws a NullPointerException.
        float loadingAlpha = (Float) animation.getAnimatedValue("loadingAlpha");
        button.m0 = loadingAlpha;
        int c;
        // The base color is the loadingColor tag when present, else o0 when B is false or p0 when
        // B is true; in the B branch w1 is also updated unless g1 is set.
        if (!button.B) {
            Object tag = VViewUtils.getTag(button, R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0);
            if (tag == null) {
                c = button.o0;
                button.n0 = VMoveBoolButton.h(button.m0, c);
            } else {
                c = (Integer) tag;
                button.n0 = VMoveBoolButton.h(button.m0, c);
            }
        } else {
            if (!button.g1) {
                button.w1 = VMoveBoolButton.d(loadingAlpha, button.W0, button.q0);
                VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, button.w1);
            }
            Object tag = VViewUtils.getTag(button, R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0);
            if (tag == null) {
                c = button.p0;
                button.n0 = VMoveBoolButton.h(button.m0, c);
            } else {
                c = (Integer) tag;
                button.n0 = VMoveBoolButton.h(button.m0, c);
            }
        }
        button.invalidate();
    }
}
