// Stand-in for the legacy support library's ActivityCompat (com.android.support:support-compat,
// served only as an AAR): permission requests on the framework's Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat extends android.support.v4.content.ContextCompat {

    /** Receives the result of a permission request. */
    public interface OnRequestPermissionsResultCallback {

        /** Called with the permissions asked for and whether each was granted. */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Asks the user for the permissions; the result comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Returns whether the activity should explain why it needs the permission. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
