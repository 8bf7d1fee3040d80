package com.evmerel.account.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Device facts the account pages send or lay out by: IMEI, screen heights and the fold state.
 */
public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private DeviceUtils() {
    }

    /** The device IMEI, or "" when the app may not read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            VLog.e(TAG, "getImei", e);
            return "";
        }
    }

    /** Height of the app's display area in pixels. */
    public static int getScreenHeight() {
        return BaseLib.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** Full height of the display in pixels, system bars included. */
    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /** Whether the device folds. */
    public static boolean isFoldable() {
        return FunctionUtils.isFoldable();
    }

    /** Whether a foldable device is unfolded: its smallest screen width is tablet-sized (600 dp). */
    public static boolean isFoldScreenExpanded(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the device is a tablet. */
    public static boolean isPad() {
        return FunctionUtils.isTablet();
    }

    /** The device's market model name ("vivo X Fold3" ...), Build.MODEL when the system has none. */
    public static String getDeviceModel() {
        String model = com.evmerel.account.base.helper.VivoSettingsHelper.getDeviceModel();
        return android.text.TextUtils.isEmpty(model) ? android.os.Build.MODEL : model;
    }

    /** The name the pages show for this device; same as getDeviceModel. */
    public static String getDeviceName() {
        return getDeviceModel();
    }

    /** The product name, with a "vivo " prefix when it carries no series name. */
    public static String getProductName() {
        return com.evmerel.cloud.coresdk.util.SystemUtil.getProductName();
    }

    /** The device brand (Build.BRAND). */
    /** Whether the device shows its own logo on the sign-in screen. No setting in the tree says so. */
    public static boolean useSpecialLogo() {
        return false;
    }

    public static String getBrandName() {
        return android.os.Build.BRAND;
    }

    /** Height of the status bar in pixels, 0 when the system has no such dimension. */
    public static int getStatusBarHeight() {
        android.content.res.Resources resources = BaseLib.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Whether the fingerprint sensor sits under the screen (see DeviceInfo.isUpScreenFingerprint2). */
    public static boolean isUpScreenFingerprint() {
        return DeviceInfo.isUpScreenFingerprint2();
    }

    /** Same as isUpScreenFingerprint. */
    public static boolean isUnderScreenFingerprint() {
        return isUpScreenFingerprint();
    }

    /** Whether the keyguard is showing locked. */
    public static boolean isDeviceLocked() {
        android.app.KeyguardManager keyguard =
                (android.app.KeyguardManager) BaseLib.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
