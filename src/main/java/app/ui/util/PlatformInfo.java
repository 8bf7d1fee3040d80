/*
 * Gathers platform strings (app version, WebView version, platform property), each looked up
 * lazily and cached in an instance field. FACTORY shares one instance; a lookup that yields
 * nothing is stored as "", which the next call treats as empty and retries.
 */
package app.ui.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.avatar.core.AvatarConfiguration;

import compat.PackageInfoHelper;

public final class PlatformInfo {
    public static final LazySingleton<PlatformInfo> FACTORY = new LazySingleton<PlatformInfo>() {
        @Override
        public final PlatformInfo create() {
            return new PlatformInfo();
        }
    };
    public String device;
    public String platform;
    public String appVersion;
    public String webViewVersion;

    // Reads a system property via reflection, falling back to the default when missing or empty
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is reached reflectively; any failure, including a missing class or
            // method, returns the default.
            String value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return (value == null || value.length() == 0) ? defaultValue : value;
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public final String getAppVersion() {
        PackageInfo packageInfo;
        // Package info is fetched only while appVersion is empty, using the context held by
        // AvatarConfiguration.
        if (TextUtils.isEmpty(this.appVersion) && (packageInfo = PackageInfoHelper.getPackageInfo(AvatarConfiguration.Holder.INSTANCE.context)) != null) {
            this.appVersion = packageInfo.versionName;
        }
        // Normalizes null to "" so callers never receive null.
        if (TextUtils.isEmpty(this.appVersion)) {
            this.appVersion = "";
        }
        return this.appVersion;
    }

    /** Returns the version name of the system WebView package, "" when there is none. */
    public final String getWebViewVersion() {
        // Same caching as getAppVersion: empty means it is looked up again next time.
        if (TextUtils.isEmpty(this.webViewVersion)) {
            PackageInfo packageInfo = android.webkit.WebView.getCurrentWebViewPackage();
            this.webViewVersion = packageInfo != null ? packageInfo.versionName : null;
        }
        if (TextUtils.isEmpty(this.webViewVersion)) {
            this.webViewVersion = "";
        }
        return this.webViewVersion;
    }

    public final String getPlatform() {
        if (TextUtils.isEmpty(this.platform)) {
            // If the property is empty the default "" keeps platform empty, so the property is
            // read again on the next call.
            this.platform = getSystemProperty("ro.vivo.product.platform", "");
        }
        if (TextUtils.isEmpty(this.platform)) {
            this.platform = "";
        }
        return this.platform;
    }
}
