/*
 * Reads the host app's package name, version name and version code once, then logs them together
 * with fixed library build details. The values stay in static fields, which start as empty strings
 * and -1.
 */
package support.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class VersionLog {
    public static String packageName = "";
    public static String versionName = "";
    public static int versionCode = -1;
    public static boolean initialized;

    public static void initVersionInfo(Context context) {
        if (initialized) {
            return;
        }
        // initialized is set before the lookup, so later calls return at once even if the lookup
        // failed and the defaults remain.
        initialized = true;
        log("CLog", "initVersionInfo");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                String clientPackageName = context.getPackageName();
                // The package name is stored before getPackageInfo, so it is kept even when a
                // NameNotFoundException follows.
                packageName = clientPackageName;
                PackageInfo packageInfo = packageManager.getPackageInfo(clientPackageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("lib name:SupportLib");
        sb.append(",version name:1.4.0.1");
        sb.append(",version code:1401");
        sb.append(",build time:2021-11-11 10:44:01");
        sb.append(",commit id:d483560");
        sb.append(",client pkg name:" + packageName);
        sb.append(",client version name:" + versionName);
        sb.append(",client version code:" + versionCode);
        log("VersionInfo", "Version Info:" + sb.toString());
    }

    public static void log(String tag, String message) {
        // Every tag gets a SupportLib. prefix; e.g. CLog logs under SupportLib.CLog.
        Log.i("SupportLib.".concat(tag), message);
    }
}
