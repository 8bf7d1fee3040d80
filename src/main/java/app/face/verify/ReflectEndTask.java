/*
 * Closes the reflect step. It switches the fragment to step 3, hides the reflect view, reports
 * facepage_reflect_end, and records the error code when the check failed. It then calls the status
 * object's d(), which the log marks as the move to upload.
 */
package app.face.verify;

import android.view.View;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import app.log.DebugLog;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import dornelor.support.FaceReportManager;

/**
 * Ends the reflect step and moves on to the upload.
 */
public final class ReflectEndTask implements Runnable {

    private final FaceVerifyFragment fragment;
    private final boolean success;
    private final int errorCode;

    public ReflectEndTask(
            FaceVerifyFragment fragment,
            boolean success,
            int errorCode) {

        this.fragment = fragment;
        this.success = success;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        DebugLog.logInfo(
                "b",
                "onReflectEnd"
        );

        fragment.switchStep(3);

        // GONE removes the view from layout as well as hiding it.
        fragment.reflectView.setVisibility(View.GONE);

        FaceReportManager reportManager =
                FaceReportManager.getInstance();
        PwdInputHelper.reportEvent(
                fragment, reportManager, "facepage_reflect_end", null, null);

        // Only failures add local info; for example, errorCode 7 is appended as the string "7".
        if (!success) {
            Param.appendLightLocalInfo(String.valueOf(errorCode));
        }

        DebugLog.logDebug(
                "b",
                "onReflectEnd go to upload"
        );

        fragment.faceVerifyStatus.d();
    }
}
