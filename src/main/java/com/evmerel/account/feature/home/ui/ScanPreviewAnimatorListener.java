/*
 * Drives the looping laser line of the QR scan screen. Each time the scan animation starts, the
 * line is shown and sized to the scanner view's framing rectangle. Each time it ends, the
 * animation is restarted unless the activity has set scanPaused. Cancel and repeat events are
 * ignored.
 */
package com.evmerel.account.feature.home.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

public final class ScanPreviewAnimatorListener implements Animator.AnimatorListener {
    public final ScanQRCodeActivity activity;

    public ScanPreviewAnimatorListener(ScanQRCodeActivity scanQRCodeActivity) {
        this.activity = scanQRCodeActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ScanQRCodeActivity scanQRCodeActivity = this.activity;
        AnimatorSet animatorSet = scanQRCodeActivity.scanAnimator;
        // Restarting from onAnimationEnd is what makes the set loop; setting scanPaused stops the
        // loop once the current pass ends, and a null animator set also ends it.
        if (animatorSet != null && !scanQRCodeActivity.scanPaused) {
            animatorSet.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ScanQRCodeActivity scanQRCodeActivity = this.activity;
        // Every start clears the paused flag, so an explicit start resumes looping.
        scanQRCodeActivity.scanPaused = false;
        scanQRCodeActivity.laserLine.setVisibility(View.VISIBLE);
        ScanQRCodeActivity scanQRCodeActivity2 = this.activity;
        scanQRCodeActivity2.framingRect = scanQRCodeActivity2.scannerView.framing;
        // The framing rectangle can be null, for example before the scanner view has computed it;
        // the line then keeps its previous layout.
        if (scanQRCodeActivity2.framingRect != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanQRCodeActivity2.laserLine.getLayoutParams();
            VLog.i("ScanQRCodeActivity", "ScanPreview width = " + scanQRCodeActivity2.framingRect.width()
                    + ",top = " + scanQRCodeActivity2.framingRect.top);
            layoutParams.width = scanQRCodeActivity2.framingRect.width();
            layoutParams.height = FunctionUtils.dp2px(60.0f);
            // The line is 60dp tall and sits 33dp above the frame top. For example, with a frame
            // top of 400px and dp2px scaling by 3, topMargin is 400 - 99 = 301px.
            layoutParams.topMargin = scanQRCodeActivity2.framingRect.top - FunctionUtils.dp2px(33.0f);
            layoutParams.leftMargin = scanQRCodeActivity2.framingRect.left;
            scanQRCodeActivity2.laserLine.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
