package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.common.core.util.RomUtils;

/**
 * Parsing of string parameters and ending of the host (game) process for the union pages.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Ends the process this code runs in. */
    public static void killGameProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Parses value as a decimal int; returns defaultValue when it is empty or not a number. */
    public static int parseInt(int defaultValue, String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses "true"/"false" (any case); returns defaultValue for null or any other text. */
    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Version code of the union service app; -1 as it is not installed (no union service app is
     * set up on the device).
     */
    public static int getVersionCode(Context context) {
        return -1;
    }

    /** Version of the union service APK; -1 as it is not installed. */
    public static int getApkVersion(Context context) {
        return getVersionCode(context);
    }

    /** Whether the device runs the vendor ROM (its ROM version property is set). */
    public static boolean isVivoDevice() {
        return RomUtils.getRomVersion() > 0;
    }

    /** Whether the ROM is compatible with older union service versions: only on the vendor ROM. */
    public static boolean isCompatible() {
        return isVivoDevice();
    }

    /** Whether the ROM's union service is enabled: only on the vendor ROM. */
    public static boolean isEnabled() {
        return isVivoDevice();
    }

    /**
     * Whether the union service app can show its page for permissions refused for good: no, as it
     * is not installed.
     */
    public static boolean isSupported() {
        return false;
    }

    /** Opens a web page in the browser. */
    public static void openUrl(Context context, String url) {
        startDownload(context, url);
    }

    /** Hands a download link to the app that opens it (the browser). */
    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("VersionUtils", "no app for " + url);
        }
    }
}
