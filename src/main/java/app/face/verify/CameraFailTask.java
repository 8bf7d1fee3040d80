/*
 * Handles a camera failure on whatever thread this task is posted to: it sets the fragment's
 * status to 9, logs that the thread was switched, and passes the stored error to the fragment's
 * handleInnerError.
 */
package app.face.verify;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import app.log.DebugLog;

/**
 * Handles a camera failure on the thread this task is posted to.
 */
public final class CameraFailTask implements Runnable {

    private final FaceVerifyFragment fragment;
    private final WbFaceInnerError error;

    public CameraFailTask(FaceVerifyFragment fragment, WbFaceInnerError error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        FaceVerifyFragment fragment =
                this.fragment;
        WbFaceInnerError error = this.error;

        // The status is updated first, so it already reads 9 when handleInnerError is entered.
        fragment.faceVerifyStatus.c(
                9
        );

        DebugLog.logDebug(
                "b",
                "camera fail, need trans thread"
        );

        fragment.handleInnerError(error);
    }
}
