/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an
 * Android SDK not served here): the state of a running face check (status, progress, live-check
 * order and position).
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    /** Current status (4 = live checks running). */
    public int c;
    /** Progress shown. */
    public int d;
    /** Highest live-check step reached. */
    public int e;
    /** Order of the live checks, one digit each. */
    public String g;
    /** Current live-check step. */
    public int h;
    /** The screen (fragment) of the check. */
    public app.face.verify.FaceVerifyFragment i;
    /** Index of the next live check in g. */
    public int j;
    public int o;

    /** Whether the action check is running. */
    public boolean p;
    /** The actions of the action check. */
    public String l;
    /** Whether the video recording has ended. */
    public boolean recordFinished;
    /** Whether the action check has passed. */
    public boolean actionCheckDone;

    /** Starts the action check on the actions in l (status 4 = live checks running). */
    public void b() {
        c(4);
    }

    /** Moves the check on to the upload of its result (status 6). */
    public void d() {
        c(6);
    }

    /** Moves the check to the given step. */
    public void setCurrentStep(int status) {
        c(status);
    }

    /** Moves the check to status (6 = upload the result). */
    public void c(int status) {
        c = status;
    }
}
