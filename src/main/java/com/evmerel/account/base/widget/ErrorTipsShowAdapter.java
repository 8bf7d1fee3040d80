/*
 * Animator listener that makes the error tip text visible as soon as its animation starts, so the
 * text shows for the whole animation.
 */
package com.evmerel.account.base.widget;

import android.view.View;

public final class ErrorTipsShowAdapter extends android.animation.AnimatorListenerAdapter {
    public final ErrorTipsLayout layout;

    public ErrorTipsShowAdapter(ErrorTipsLayout errorTipsLayout) {
        this.layout = errorTipsLayout;
    }

    @Override
    public final void onAnimationStart(android.animation.Animator animator) {
        this.layout.errorTipsText.setVisibility(View.VISIBLE);
    }
}
