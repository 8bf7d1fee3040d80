// Stand-in for the legacy support library's ContextCompat (com.android.support:support-compat,
// served only as an AAR): the calls the old code makes, on the framework's Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /** Returns the color of the resource id in the context's theme. */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** Returns whether the calling process holds the permission (PackageManager.PERMISSION_*). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
