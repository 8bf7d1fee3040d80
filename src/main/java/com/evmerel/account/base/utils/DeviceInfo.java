/*
 * Holds device and app facts in public static fields that any code can read or overwrite. The
 * methods here write only densityDpi and upScreenFingerprint; the other fields keep their initial
 * values until callers assign them. Most methods read from the application context that
 * BaseLib.getContext() returns; getScreenWidth instead uses the context passed to it. densityDpi
 * stays -1 until initDisplayInfo runs.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static String deviceModel;
    public static String deviceBrandName;
    public static String deviceOsName;
    /**
     * Stays -1 until initDisplayInfo copies in the context's densityDpi, so a read of -1 means
     * that call has not run yet.
     */
    public static int densityDpi = -1;
    public static String romVersion = "0";
    public static boolean upScreenFingerprint = true;
    public static String brand = "vivo";
    public static Rect safeInsetRect;
    public static boolean isFoldable;
    public static String colorOsVersion = "0";
    /** Version code and name of this app, read when the application starts. */
    public static int versionCode;
    public static String versionName;
    /** The product version property and its product name and software version parts. */
    public static String productVersion;
    public static String productName;
    public static String softwareVersion;
    /** "1" on a demo (shop display) device, else "0". */
    public static String deviceDemo = "0";

    /** Reads the display density of the application context. */
    public static void initDisplayInfo() {
        DisplayMetrics metrics = BaseLib.getContext().getResources().getDisplayMetrics();
        densityDpi = metrics.densityDpi;
    }

    /** Whether the device has no fingerprint hardware. */
    public static boolean isFingerprintUnavailable() {
        return !BaseLib.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    public static int getScreenWidth(Context context) {
        // Any failure while reading the resources or metrics is logged, and the width falls back
        // to a fixed 1080 pixels.
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            VLog.e("DeviceInfo","get Resource is null or getDisplaymetrics is null");
            return 1080;
        }
    }

    public static void getScreenDiagonalInches() {
        Context context = BaseLib.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize gives the full display size in pixels, including areas covered by system
        // decorations.
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by dots per inch gives inches per axis; the int-by-float division keeps
        // the fraction, e.g. 1080 px at 400 xdpi is 2.7 in, squared 7.29.
        double x = Math.pow(point.x / metrics.xdpi, 2);
        // 计算结果未被使用
        Math.sqrt(Math.pow(point.y / metrics.ydpi, 2) + x);
    }

    /**
     * sdk>=31 时始终返回true
     * @return upScreenFingerprint 的值
     */
    public static boolean isUpScreenFingerprint2() {
        // The field itself is overwritten, so on API 31 and above later direct reads also see
        // true. Below that the method returns whatever value was last stored, which is true by
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            upScreenFingerprint = true;
        }

        RhythmAnimationHelper.appendAndLog(new StringBuilder("isUpScreenFingerprint(),sIsUpFingerprint="),
                upScreenFingerprint, "DeviceInfo");
        return upScreenFingerprint;
    }
}
