/*
 * Listener for a dialog's two buttons shown over a FaceVerifyActivity; both buttons first dismiss
 * the Dialog in s when it is set. Cancel calls the activity's d. Confirm launches a settings
 * screen for a result: it tries this app's details page first, then the general settings. If both
 * launches fail, it calls onRequestPermissionsResult itself with a single denied entry.
 */
package gartavan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity;
import com.evmerel.account.base.helper.PermissionHintDialogHelper.PermissionCallback;
import app.face.dialog.Dialogs;

public final class SettingsDialogCallback implements Dialogs.ButtonListener {
    public final FaceVerifyActivity activity;
    public final PermissionCallback callback;

    public SettingsDialogCallback(FaceVerifyActivity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        FaceVerifyActivity activity = this.activity;
        Dialog dialog = activity.s;
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.d();
    }

    @Override
    public final void onConfirm() {
        FaceVerifyActivity activity = this.activity;
        Dialog dialog = activity.s;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The same code is used for both settings intents and for the result built here, so the
        // activity gets one request code whichever path was taken.
        int REQUEST_CODE = 1024;
        // Opens this app's details page; falls back to the general settings,
        // and reports the permissions as denied if neither can be opened.
        try {
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            // If no activity resolves the details intent, the general settings are tried instead.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                throw new ActivityNotFoundException();
            }
        } catch (Exception e) {
            // Catching Exception also covers a failed launch of a resolved details intent, and
            // that failure leads to the general settings as well.
            e.printStackTrace();
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_CODE);
            } catch (Exception e2) {
                e2.printStackTrace();
                // -1 is PackageManager.PERMISSION_DENIED; the single entry goes with whatever
                // array the activity's i returns.
                activity.onRequestPermissionsResult(REQUEST_CODE, activity.i(),
                        new int[] {-1});
            }
        }
    }
}
