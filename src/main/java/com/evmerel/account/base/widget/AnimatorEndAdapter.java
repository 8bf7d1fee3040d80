/*
 * Animator listener whose action depends on the mode given at construction. When the animation
 * ends, mode 0 drops a VerificationCodeInputEditView's shake animator and sets its shake offset
 * back to 0, mode 1 clears the BottomAppBar field n0, and any other mode clears field c of a
 * HideBottomViewOnScrollBehavior. The target must have the type its mode expects, or the cast
 * throws ClassCastException.
 */
package com.evmerel.account.base.widget;

public final class AnimatorEndAdapter extends android.animation.AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    public AnimatorEndAdapter(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animator) {
        switch (this.mode) {
            case 1:
                ((com.google.android.material.bottomappbar.BottomAppBar) this.target).getClass();
                break;
            default:
                // Mode 1 only casts the target here; every other mode falls back to the adapter's
                // empty default.
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animator) {
        switch (this.mode) {
            case 0:
                VerificationCodeInputEditView verificationCodeInputEditView = (VerificationCodeInputEditView) this.target;
                // The finished animator is released first, and then the offset is set to 0 so the
                // view comes to rest at its home position.
                verificationCodeInputEditView.shakeAnimator = null;
                VerificationCodeInputEditView.applyShakeOffset(verificationCodeInputEditView, 0.0f);
                break;
            case 1:
                com.google.android.material.bottomappbar.BottomAppBar bottomAppBar = (com.google.android.material.bottomappbar.BottomAppBar) this.target;
                bottomAppBar.getClass();
                bottomAppBar.n0 = null;
                break;
            default:
                ((com.google.android.material.behavior.HideBottomViewOnScrollBehavior) this.target).c = null;
                break;
        }
    }
}
