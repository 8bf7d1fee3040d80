/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the screen of a face check. It asks for the camera permission; without it
 * the check ends.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

public class FaceVerifyActivity extends Activity {
    /** The permission dialog being shown. */
    public Dialog s;

    /** The permissions the check needs. */
    public String[] i() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /** Asks again for the permissions the check needs. */
    public static void e(FaceVerifyActivity activity) {
        activity.requestPermissions(activity.i(), 1024);
    }

    /** The user declined to grant the permissions: the check ends. */
    public void d() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** The permissions were refused (grantResults for permissions): the check ends. */
    public void f(String[] permissions, int[] grantResults) {
        d();
    }
}
