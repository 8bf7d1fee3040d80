package com.evmerel.account.feature.home.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.widget.FrameLayout;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/**
 * Loops the scan animation and sizes the scan frame to the camera preview's framing rect.
 */
public final class ScanPreviewAnimatorListener implements Animator.AnimatorListener {
    public final ScanQRCodeActivity activity;

    public ScanPreviewAnimatorListener(ScanQRCodeActivity scanQRCodeActivity) {
        this.activity = scanQRCodeActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ScanQRCodeActivity scanQRCodeActivity = this.activity;
        AnimatorSet animatorSet = scanQRCodeActivity.animatorSet;
        // The set restarts on every end until the activity marks itself stopped.
        if (animatorSet != null && !scanQRCodeActivity.stopped) {
            animatorSet.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ScanQRCodeActivity scanQRCodeActivity = this.activity;
        // Any start clears stopped, which re-enables the loop. 0 is View.VISIBLE.
        scanQRCodeActivity.stopped = false;
        scanQRCodeActivity.scanFrame.setVisibility(0);
        ScanQRCodeActivity scanQRCodeActivity2 = this.activity;
        scanQRCodeActivity2.previewRect = scanQRCodeActivity2.scanPreview.framingRect;
        // Without a framing rect, the frame keeps its previous layout params.
        if (scanQRCodeActivity2.previewRect != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanQRCodeActivity2.scanFrame.getLayoutParams();
            VLog.i("ScanQRCodeActivity", "ScanPreview width = " + scanQRCodeActivity2.previewRect.width()
                    + ",top = " + scanQRCodeActivity2.previewRect.top);
            layoutParams.width = scanQRCodeActivity2.previewRect.width();
            layoutParams.height = FunctionUtils.dp2px(60.0f);
            // The frame is 60dp tall and starts 33dp above the preview top. Example: top 400px at
            // 3x density gives topMargin 400 - 99 = 301px.
            layoutParams.topMargin = scanQRCodeActivity2.previewRect.top - FunctionUtils.dp2px(33.0f);
            layoutParams.leftMargin = scanQRCodeActivity2.previewRect.left;
            scanQRCodeActivity2.scanFrame.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
