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
    public Object i;
    /** Index of the next live check in g. */
    public int j;
    public int o;

    /** Moves the check to status (6 = upload the result). */
    public void c(int status) {
        c = status;
    }
}
