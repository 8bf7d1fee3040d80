/*
 * Animator update listener that passes each animated Float to
 * VerificationCodeInputEditView.applyShakeOffset. AnimatorEndAdapter mode 0 sets the same offset
 * back to 0 when the animation ends.
 */
package com.evmerel.account.base.widget;

public final class VerifyCodeAlphaListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final VerificationCodeInputEditView codeInput;

    public VerifyCodeAlphaListener(VerificationCodeInputEditView verificationCodeInputEditView) {
        this.codeInput = verificationCodeInputEditView;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        VerificationCodeInputEditView.applyShakeOffset(this.codeInput, ((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
