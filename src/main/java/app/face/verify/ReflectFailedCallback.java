/*
 * Handles a failed reflect live check. It logs the result, message and tips, drops the fragment's
 * reflectChecker, and reports facepage_light_error. It then hands a ReflectEndTask marked as
 * failed to a_2.a, so the reflect step is closed with the result as its error code.
 */
package app.face.verify;

import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;

import app.log.DebugLog;
import dornelor.support.FaceReportManager;

/**
 * Reports a failed reflect check and ends the reflect step.
 */
public final class ReflectFailedCallback
        implements YTAGReflectLiveCheckInterface.b_2 {

    public final FaceVerifyFragment fragment;

    public ReflectFailedCallback(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }

    public void a(
            int result,
            String message,
            String tips
    ) {
        DebugLog.logWarn(
                "b",
                "YTAGReflectLiveCheckInterface onFailed!result="
                        + result
                        + ",message="
                        + message
                        + ",tips="
                        + tips
        );

        fragment.reflectChecker = null;

        FaceReportManager.getInstance().getClass();

        // The event value joins result and message with a semicolon; for example, result 3 and
        // message "timeout" give "3;timeout".
        FaceReportManager.reportEvent(
                fragment.getActivity(),
                "facepage_light_error",
                result + ";" + message,
                null
        );

        com.tencent.cloud.huiyansdkface.normal.thread.a_2.a(
                new ReflectEndTask(
                        fragment,
                        false,
                        result
                )
        );
    }
}
