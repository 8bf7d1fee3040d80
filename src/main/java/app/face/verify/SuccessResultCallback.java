/*
 * Runs when the result tip finishes. A success delivers the result once: the status is set to 9,
 * the SDK is notified with code "0", resultReturned is set, a FaceVerifyResult built from the
 * FaceWillResult goes to the listener if one exists, and the page is exited. A failure hands the
 * stored error to handleInnerError.
 */
package app.face.verify;

import com.tencent.cloud.huiyansdkface.facelight.net.model.FaceWillResult;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import app.face.dialog.ResultTipView;
import app.face.result.FaceVerifyResult;
import app.log.DebugLog;

/**
 * Delivers the verify result once the result tip is done.
 */
public final class SuccessResultCallback implements ResultTipView.Listener {

    private final FaceVerifyFragment fragment;
    private final boolean isSuccess;
    private final FaceWillResult willResult;
    private final WbFaceInnerError error;

    public SuccessResultCallback(
            FaceVerifyFragment fragment,
            boolean isSuccess,
            FaceWillResult willResult,
            WbFaceInnerError error) {

        this.fragment = fragment;
        this.isSuccess = isSuccess;
        this.willResult = willResult;
        this.error = error;
    }

    @Override
    public void onComplete() {
        FaceVerifyFragment fragment = this.fragment;
        if (isSuccess) {
            // If a result was already returned, a successful completion does nothing at all, not
            // even exitPage.
            if (!fragment.verifySdk.resultReturned) {

                DebugLog.logDebug(
                        "b",
                        "successToResultPage"
                );

                fragment.faceVerifyStatus.c(9);

                fragment.verifySdk.notifyResult(
                        fragment.getActivity(),
                        "0",
                        null
                );

                DebugLog.logDebug(
                        "b",
                        "successToResultPage Activity is die?"
                                + (fragment.getActivity() == null
                                || fragment.getActivity().isFinishing())
                );

                // The flag is set before the listener runs, so a second onComplete, including one
                // triggered from inside onFinish, stops at the check above.
                fragment.verifySdk.resultReturned = true;

                if (fragment.verifySdk.resultListener != null) {

                    FaceVerifyResult result = new FaceVerifyResult();

                    result.success = true;
                    result.verifyInfo = fragment.verifySdk.getVerifyInfo();

                    // willResult must be non-null on a success when a listener is set, because its
                    // fields are read directly.
                    FaceWillResult willResult = this.willResult;
                    result.sign = willResult.sign;
                    result.riskInfo = willResult.riskInfo;
                    result.liveRate = willResult.liveRate;
                    result.similarity = willResult.similarity;

                    boolean returnExtraResult = fragment.verifySdk.config.returnExtraResult;
                    // userImage and error are always null on this path.
                    result.userImage = null;

                    result.error = null;

                    fragment.verifySdk.resultListener.onFinish(result);
                }

                // exitPage runs whether or not a listener is registered.
                fragment.exitPage();
            }
        } else {
            fragment.handleInnerError(error);
        }
    }

}
