/*
 * Reports whether the app needed by an OAuth type is installed by looking up its package version
 * code. The lookup turns a missing package into -1, which callers treat as "not installed".
 */
package auth.wrapper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class OAuthUtils {
    private static final String TAG = "OAuthUtils";

    /**
     * Returns -1 instead of throwing when the package is absent, so callers compare against -1.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "get package info error " + e);
            return -1;
        }
    }

    /**
     * Only types 15 and 18 are mapped to a package; any other type returns false without a lookup.
     */
    public static boolean isRequiredAppInstalled(int oauthType) {
        // Type 15 is checked against the WeChat package.
        if (oauthType == 15) {
            return getVersionCode(BaseLib.getContext(), "com.tencent.mm") != -1;
        }
        if (oauthType == 18) {
            return getVersionCode(BaseLib.getContext(), "cn.cyberIdentity.certification") != -1;
        }
        return false;
    }
}
