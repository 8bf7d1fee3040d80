/*
 * Copies the fragment's preview width and height into the preview layout's u and v fields, then
 * sets its aspect ratio to width over height.
 */
package app.face.verify;

import com.tencent.cloud.huiyansdkface.facelight.ui.widget.PreviewFrameLayout;

import app.log.DebugLog;

public final class PreviewSizeTask implements Runnable {
    public final FaceVerifyFragment owner;

    public PreviewSizeTask(FaceVerifyFragment faceVerifyFragment) {
        this.owner = faceVerifyFragment;
    }

    @Override
    public final void run() {
        FaceVerifyFragment faceVerifyFragment = this.owner;
        PreviewFrameLayout previewFrameLayout = faceVerifyFragment.previewLayout;
        int previewWidth = faceVerifyFragment.previewWidth;
        int previewHeight = faceVerifyFragment.previewHeight;
        previewFrameLayout.u = previewWidth;
        previewFrameLayout.v = previewHeight;
        // The cast to double keeps the fraction: 1280 by 720 gives about 1.778, where integer
        // division would give 1.
        double aspectRatio = (double) previewWidth / previewHeight;
        DebugLog.logDebug("PreviewFrameLayout", "setPreviewSize ratio=" + aspectRatio);
        previewFrameLayout.setAspectRatio(aspectRatio);
    }
}
