/*
 * Animator listener for the head view: every callback logs through the mode-dependent logger, and
 * only the end callback changes the screen, by calling updateLottieEndView to show the result or
 * retry tips.
 */
package app.security.head;

import android.animation.Animator;

import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

import java.util.Arrays;

public final class SecurityAnimatorListener implements Animator.AnimatorListener {
    public final SecurityHeadView headView;

    public SecurityAnimatorListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // The stack trace of a fresh Throwable records which call cancelled the animation; nothing
        // is thrown.
        StringBuilder builder = new StringBuilder("---- onAnimationCancel ----");
        builder.append(Arrays.toString(new Throwable().getStackTrace()));
        CommonUtils.logByMode("SecurityHeadView", builder.toString());
        VLog.i("SecurityHeadView", "updateLottieCancelView");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        CommonUtils.logByMode("SecurityHeadView", "---- onAnimationEnd ----" + animator.getDuration());
        // Ending is what turns the finished check animation into result or error tips; the start,
        // repeat and cancel callbacks only log.
        this.headView.updateLottieEndView();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        CommonUtils.logByMode("SecurityHeadView", "---- onAnimationRepeat ----");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        CommonUtils.logByMode("SecurityHeadView", "---- onAnimationStart ----");
    }
}
