/*
 * Hides the scan screen's laser line while its animation is paused and shows it again on resume,
 * so the line is not on screen while the animation is frozen.
 */
package com.evmerel.account.feature.home.ui;

import android.animation.Animator;
import android.view.View;

public final class ScanPreviewPauseListener implements Animator.AnimatorPauseListener {
    public final ScanQRCodeActivity activity;

    public ScanPreviewPauseListener(ScanQRCodeActivity scanQRCodeActivity) {
        this.activity = scanQRCodeActivity;
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        this.activity.laserLine.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        this.activity.laserLine.setVisibility(View.VISIBLE);
    }
}
