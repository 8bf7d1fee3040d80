/*
 * Ends video encoding at most once per fragment and then starts the upload, guarded by the
 * fragment's encodeFinished flag and by a check that faceVerifyStatus exists and its c field
 * equals 6. When that check fails, the task only logs a warning and leaves encodeFinished false,
 * so a later run can still finish the encoding.
 */
package app.face.verify;

import app.log.DebugLog;

/**
 * Finishes video encoding once, then starts the upload.
 */
public final class EncodeFinishTask implements Runnable {

    private final FaceVerifyFragment fragment;
    private final boolean timeout;

    public EncodeFinishTask(FaceVerifyFragment fragment, boolean timeout) {
        this.fragment = fragment;
        this.timeout = timeout;
    }

    @Override
    public void run() {

        FaceVerifyFragment fragment =
                this.fragment;

        // Once a run has finished the encoding, later runs return here without calling
        // finishEncoding or uploadVideo again.
        if (fragment.encodeFinished) {
            return;
        }

        boolean isValid =
                fragment.faceVerifyStatus != null
                        && fragment.faceVerifyStatus.c
                        == 6;

        if (isValid) {

            StringBuilder builder =
                    new StringBuilder("mFaceVerifyStatus.getCurStatus()=");
            androidx.recyclerview.widget.ConfigLogHelpers.appendAndLog(
                    this.fragment.faceVerifyStatus.c,
                    "b",
                    builder
            );

            // On timeout, the argument to finishEncoding is the result of isValidVideo on
            // encodedVideo; without a timeout it is always true.
            if (timeout) {

                DebugLog.logDebug(
                        "b",
                        "onEncodeFinish timeout!"
                );

                if (!fragment.isValidVideo(
                        fragment.encodedVideo
                )) {
                    this.fragment.finishEncoding(false);
                } else {
                    this.fragment.finishEncoding(true);
                }

            } else {
                this.fragment.finishEncoding(true);
            }

            fragment.encodeFinished = true;

            fragment.uploadVideo();

        } else {

            // A null status and a status other than 6 get separate messages; for example, a status
            // of 4 logs "mFaceVerifyStatus.getCurStatus()=4".
            String msg = this.fragment.faceVerifyStatus == null
                    ? "mFaceVerifyStatus is NULL!"
                    : "mFaceVerifyStatus.getCurStatus()="
                    + this.fragment.faceVerifyStatus.c;

            DebugLog.logWarn(
                    "b",
                    msg
            );

        }
    }
}
