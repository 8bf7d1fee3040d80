/*
 * Relays the check screen's animation lifecycle to the log and moves the screen forward once the
 * animation finishes. Start, cancel and repeat only write a log line. The end callback updates the
 * tips text through the activity's static helper. It then queues message 2 on the activity's
 * handler one second later, so whatever that message drives happens only after the animation has
 * fully played.
 */
package com.evmerel.account.feature.security.ui;

import app.switchui.CommonUtils;

public final class AccountNoVerifyAnimatorListener implements android.animation.Animator.AnimatorListener {

    public final AccountNoVerifyCheckActivity activity;

    public AccountNoVerifyAnimatorListener(AccountNoVerifyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animator) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onAnimationStart ----");
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onAnimationEnd ----");
        AccountNoVerifyCheckActivity.updateTipsText(activity);
        activity.handler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animator) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onAnimationCancel ----");
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animator) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onAnimationRepeat ----");
    }
}
