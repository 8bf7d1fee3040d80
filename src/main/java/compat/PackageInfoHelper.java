package compat;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Package information of the app itself.
 */
public final class PackageInfoHelper {

    private PackageInfoHelper() {
    }

    /** Returns the PackageInfo of the context's own package, or null when it can't be read. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
