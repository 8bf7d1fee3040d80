/*
 * Decides whether wallpaper features may be used by reading the installed theme package's version
 * code and checking it against a fixed half-open range, then logs the code and the verdict.
 */
package app.ui.util


import logging.LogUtils
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
object PackageUtils {
    @JvmStatic
    fun canUseWallpaper(context: Context): Boolean {
        var themeVersionCode = -1
        try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                "com.evmerel.theme",
                0
            )
            // On API 28 and later the long version code is narrowed to Int; older releases fall
            // back to the deprecated int field.
            themeVersionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
        } catch (e: Exception) {
            // version stays -1 when the theme package can't be read
        }
        // the theme app's version code must lie in [100016861, 999999999)
        val canUseWallpaper = 100016861 <= themeVersionCode && themeVersionCode < 999999999
        LogUtils.log("PackageUtils", "themeVersion = $themeVersionCode  canUseWallpaper = "+canUseWallpaper)
        return canUseWallpaper
    }
}
