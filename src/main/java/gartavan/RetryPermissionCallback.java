/*
 * Listener for a dialog's two buttons shown over a FaceVerifyActivity. Both buttons first dismiss
 * the Dialog held in the activity's field s, when it is set. Cancel logs an error and passes the
 * permissions and grant results captured at construction to the activity's f. Confirm passes the
 * activity to the static e.
 */
package gartavan;

import android.app.Dialog;

import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity;
import app.log.DebugLog;
import app.face.dialog.Dialogs;

public final class RetryPermissionCallback implements Dialogs.ButtonListener {
    public final FaceVerifyActivity activity;
    public final String[] permissions;
    public final int[] grantResults;

    public RetryPermissionCallback(FaceVerifyActivity activity, String[] permissions, int[] grantResults) {
        this.activity = activity;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public final void onCancel() {
        DebugLog.logError("FaceVerifyActivity", "user didnt open permissions!");
        FaceVerifyActivity activity = this.activity;
        Dialog dialog = activity.s;
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.f(permissions, grantResults);
    }

    @Override
    public final void onConfirm() {
        FaceVerifyActivity activity = this.activity;
        Dialog dialog = activity.s;
        if (dialog != null) {
            dialog.dismiss();
        }
        FaceVerifyActivity.e(activity);
    }
}
