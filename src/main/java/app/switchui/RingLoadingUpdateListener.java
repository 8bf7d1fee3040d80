/*
 * On each frame, stores the animator's loadingAlpha in the button, recomputes n0 and, when B is
 * true, w1, then writes them into view tags and redraws. Unlike LoadingAlphaUpdateListener it
 * ignores existing tags and g1, so its tags are what that listener later reads first.
 */
package app.switchui;

import android.animation.ValueAnimator;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;

public final class RingLoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VMoveBoolButton button;

    public RingLoadingUpdateListener(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        VMoveBoolButton button = this.button;
        // Requires a Float loadingAlpha property on the animator; a missing one unboxes null and
        // throws.
        float loadingAlpha = (Float) animation.getAnimatedValue("loadingAlpha");
        button.m0 = loadingAlpha;
        int c;
        if (!button.B) {
            button.n0 = VMoveBoolButton.h(loadingAlpha, button.o0);
        } else {
            button.w1 = VMoveBoolButton.d(loadingAlpha, button.W0, button.q0);
            VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, button.w1);
            c = button.p0;
            button.n0 = VMoveBoolButton.h(button.m0, c);
        }
        VViewUtils.setTag(button, R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, button.n0);
        button.invalidate();
    }
}
