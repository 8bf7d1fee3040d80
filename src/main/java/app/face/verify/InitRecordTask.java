/*
 * Prepares the face screen and video recording from the fragment's config: it may move the face
 * status to step 2, shows the tips and cover views, and decides whether to record video and how
 * many frames to allow, writing that limit to the static b_2.f only when recording is on.
 */
package app.face.verify;

import android.view.View;
import app.log.DebugLog;

import com.tencent.cloud.huiyansdkface.record.b_2;

public final class InitRecordTask implements Runnable {
    public final CameraOpenedCallback holder;

    public InitRecordTask(CameraOpenedCallback cameraOpenedCallback) {
        this.holder = cameraOpenedCallback;
    }

    @Override
    public final void run() {
        CameraOpenedCallback callback = this.holder;
        if (callback.fragment.verifyManager.config.findFaceOnStart) {
            FaceVerifyFragment faceVerifyFragment = callback.fragment;
            int state = FaceVerifyFragment.sState;
            DebugLog.logInfo("b", "setCurrentStep(FaceVerifyStatus.Status.FINDFACE)");
            faceVerifyFragment.faceStatus.setCurrentStep(2);
        }
        FaceVerifyFragment fragment = callback.fragment;
        fragment.faceTipsView.setVisibility(View.VISIBLE);
        fragment.faceCoverView.setVisibility(View.VISIBLE);
        DebugLog.logDebug("b", "initWbVideoRecord");
        // recordVideo is reset first, so it ends up true only when recordWbVideo is set.
        fragment.recordVideo = false;
        int maxFrameNum = 25;
        if (fragment.sdkSettings.recordWbVideo) {
            DebugLog.logDebug("b", "record wbVideo");
            fragment.recordVideo = true;
            long recordTime = fragment.verifyManager.config.recordTime;
            DebugLog.logInfo("b", "record time=" + recordTime);
            // Only times over 1000 set uploadLongVideo; exactly 1000 does not.
            if (recordTime > 1000) {
                DebugLog.logDebug("b", "upload longer wbVideo!");
                fragment.uploadLongVideo = true;
            }
            float recordSeconds = recordTime / 1000.0f;
            // Example: recordTime 2000 gives 2.0 s and 50 frames; 1500 gives 37.5, truncated to
            // 37.
            maxFrameNum = (int) (25 * recordSeconds);
            DebugLog.logDebug("b", "num=" + recordSeconds + ",maxFameNum=" + maxFrameNum);
        } else {
            DebugLog.logInfo("b", "not record wbVideo");
        }
        if (fragment.recordVideo) {
            b_2 mediaManager = b_2.f;
            DebugLog.logInfo("WeMediaManager", "init");
            // Stores one more than the computed count, e.g. 51 for 50; the default 25 is never
            // stored, because this block needs recordVideo.
            mediaManager.e = maxFrameNum + 1;
            DebugLog.logInfo("WeMediaManager", "init maxFrameNum=" + mediaManager.e);
        }
    }
}
