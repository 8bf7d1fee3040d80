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
        // The find-face step is entered only when config.findFaceOnStart is set.
        if (callback.fragment.verifyManager.config.findFaceOnStart) {
            FaceVerifyFragment faceVerifyFragment = callback.fragment;
            int state = FaceVerifyFragment.sState;
            DebugLog.logInfo("b", "setCurrentStep(FaceVerifyStatus.Status.FINDFACE)");
            faceVerifyFragment.faceStatus.setCurrentStep(2);
        }
        FaceVerifyFragment faceVerifyFragment2 = callback.fragment;
        faceVerifyFragment2.faceTipsView.setVisibility(View.VISIBLE);
        faceVerifyFragment2.faceCoverView.setVisibility(View.VISIBLE);
        DebugLog.logDebug("b", "initWbVideoRecord");
        faceVerifyFragment2.recordVideo = false;
        // The default is 25 frames. It stays 25 when no video is recorded, but it is applied only
        // when recording.
        int i2 = 25;
        if (faceVerifyFragment2.sdkSettings.recordWbVideo) {
            DebugLog.logDebug("b", "record wbVideo");
            faceVerifyFragment2.recordVideo = true;
            long j = faceVerifyFragment2.verifyManager.config.recordTime;
            DebugLog.logInfo("b", "record time=" + j);
            // A record time over 1000 marks the video for long upload.
            if (j > 1000) {
                DebugLog.logDebug("b", "upload longer wbVideo!");
                faceVerifyFragment2.uploadLongVideo = true;
            }
            float f = j / 1000.0f;
            // The frame budget is 25 per second of record time, truncated. For example, 2000 gives
            // 50 and 1500 gives 37.
            i2 = (int) (25 * f);
            DebugLog.logDebug("b", "num=" + f + ",maxFameNum=" + i2);
        } else {
            DebugLog.logInfo("b", "not record wbVideo");
        }
        if (faceVerifyFragment2.recordVideo) {
            b_2 mediaManager = b_2.f;
            DebugLog.logInfo("WeMediaManager", "init");
            // One frame is added to the budget, so 2000 ms gives a limit of 51.
            mediaManager.e = i2 + 1;
            DebugLog.logInfo("WeMediaManager", "init maxFrameNum=" + mediaManager.e);
        }
    }
}
