package app.verify.pose;

import android.content.Context;

import app.face.verify.FaceVerifyFragment;
import dornelor.support.CountdownTimer;

/**
 * Stands in for the face SDK's detect session (one run of the live check on the camera's frames;
 * the camera and face engine can't be had here). It keeps the session's plain state: the screen,
 * the check type and how far the recording has come.
 */
public final class FaceDetectSession {
    public FaceVerifyFragment fragment;
    public Context context;
    public FaceDetectManager.Config config = FaceDetectManager.getInstance().config;
    public FaceDetectManager.VerifyControl verifyControl = FaceDetectManager.getInstance().verifyControl;
    /** The live check ("1" silent, containing "2" action). */
    public String checkType = "";
    public boolean isFirstAction;
    public boolean firstActionDone;
    public boolean recordingFinished;
    public CountdownTimer recordTimeoutTimer;
}
