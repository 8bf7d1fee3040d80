// Stand-in for androidx.core:core ContextCompat (served only as an AAR): the calls the app makes,
// done on the framework's Context.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    /** Returns the color of the resource id in the context's theme. */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** Returns the color state list of the resource id in the context's theme. */
    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    /** Returns the drawable of the resource id in the context's theme. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** Returns the system service of the given class. */
    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /** Returns whether the calling process holds the permission (PackageManager.PERMISSION_*). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
