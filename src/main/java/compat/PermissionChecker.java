package compat;

import android.content.Context;

/**
 * Runtime permission state of the app.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /** Returns PERMISSION_GRANTED (0) when the app holds the permission, else PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
