/*
 * Handles double taps on a ZoomableImageView. While an automatic scale is running, taps are
 * swallowed; otherwise it posts an AutoScaleRunnable 16 ms later, aiming at DOUBLE_TAP_SCALE or
 * back at initScale around the tap point, and marks the view as auto scaling.
 */
package com.evmerel.account.base.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomableImageView target;

    public DoubleTapZoomListener(ZoomableImageView zoomableImageView) {
        super();
        this.target = zoomableImageView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        ZoomableImageView zoomableImageView = this.target;
        if (zoomableImageView.isAutoScaling) {
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Below DOUBLE_TAP_SCALE the view zooms in; at or above it, the view zooms back out to
        // initScale.
        boolean zoomIn = zoomableImageView.getScale() < ZoomableImageView.DOUBLE_TAP_SCALE;
        zoomableImageView.postDelayed(zoomableImageView.new AutoScaleRunnable(zoomIn ? ZoomableImageView.DOUBLE_TAP_SCALE : zoomableImageView.initScale, x, y), 16L);
        zoomableImageView.isAutoScaling = true;
        return true;
    }
}
