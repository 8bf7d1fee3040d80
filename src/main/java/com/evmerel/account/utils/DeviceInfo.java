/*
 * Caches screen, status bar, firmware and package details in static fields so callers can read
 * them through plain getters. initInfo must run before the getters hold real values. Until then,
 * the screen size, density, inch and status bar values read 0, the string fields read null, and
 * the version code and name read -1 and "0". initInfo takes display values from Resources with a
 * fixed fallback set, and the status bar height by reflection. It gets model and version by
 * splitting a firmware string, and the version fields through the nested PackageUtil. Nothing is
 * refreshed unless initInfo is called again.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evmerel.account.AccountApplication;

import java.lang.reflect.Field;

public class DeviceInfo {
    private static final String TAG = "BBKCloud.DeviceInfo";

    private static int mScreenWidth;
    private static int mScreenHeight;
    private static float mScreenDensity;
    private static int mStatusBarHeight;
    private static double mScreenInch;

    private static String sDeviceModel;
    private static String sDeviceSoftwareVersion;
    private static String sSoftwareVersion;
    
    private static boolean sIsSupportAppUninstall = false;
    private static final int INVALID_VERCODE = -1;
    private static final String INVALID_VERNAME = "0";

    /**
     * Writes into the outer class's mVerCode and mVerName, which keep -1 and "0" if the package
     * lookup fails.
     */
    public static class PackageUtil {
        protected static void initPackageInfo(Context context) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        mVerCode = info.versionCode;
                        mVerName = info.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        
        public static int getVerCode() {
            return mVerCode;
        }
        
        public static String getVerName() {
            return mVerName;
        }
    }
    
    
    private static int mVerCode = INVALID_VERCODE;
    private static String mVerName = INVALID_VERNAME;
    
    public static void initInfo(Context context) {
        Resources res = context.getResources();
        try {
            mScreenWidth = res.getDisplayMetrics().widthPixels;
            mScreenHeight = res.getDisplayMetrics().heightPixels;
            mScreenDensity = res.getDisplayMetrics().density;
            // Any exception in this block, including one from getScreenSizeOfDevice, replaces all
            // four values with the defaults below, even values already read.
            mScreenInch = getScreenSizeOfDevice();
        } catch (Exception e) {
            VLog.e(TAG, "get Resource is null or getDisplaymetrics is null");
            // default
            mScreenWidth = 720;
            mScreenHeight = 1080;
            mScreenDensity = 2.0f;
            mScreenInch = 5.0f;
        }

        // Reset first so that a failed reflection lookup leaves 0 rather than an older value.
        mStatusBarHeight = 0;
        try {
            // Reads the public static int id of the internal status_bar_height dimension, then
            // resolves it to pixels with this Resources.
            int oid = (Integer) getStaticProperty("com.android.internal.R$dimen", "status_bar_height");
            mStatusBarHeight = res.getDimensionPixelSize(oid);
        } catch (Exception e) {
            VLog.e(TAG, "Status Bar Height: get failed");
        }

        // set software version
        String tempSoftVersion = FunctionUtils.get("ro.vivo.product.version", null);
        // With no value, the three firmware fields keep whatever they held before.
        if (null != tempSoftVersion) {
            sSoftwareVersion = tempSoftVersion;
            try {
                // Splits on "_": part 0 is the model and part 2 is the device software version, so
                // "A_B_C" gives A and C. With fewer than three parts, the index exception is
                // caught after the model is already set.
                String[] software_version = tempSoftVersion.split("_");
                sDeviceModel = software_version[0];
                sDeviceSoftwareVersion = software_version[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // True only when the value is exactly "yes"; the default "no" makes a missing key read as
        // false.
        sIsSupportAppUninstall = "yes".equals(FunctionUtils.get("ro.vivo.uninstall", "no"));
        
        PackageUtil.initPackageInfo(context);
    }

    /**
     * getField finds only public fields. For a static field, the object passed to get is ignored,
     * so passing the Class works.
     */
    public static Object getStaticProperty(String className, String fieldName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> cls = Class.forName(className);
        Field field = null;
        field = cls.getField(fieldName);
        return field.get(cls);
    }

    /**
     * @MethodName getSoftwareVersion
     * @Description get software version
     * @return software version
     */
    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    /**
     * @MethodName getDeviceModel
     * @Description device model
     * @return device model
     */
    public static String getDeviceModel() {
        return sDeviceModel;
    }

    public static String getDeviceSoftwareVersion() {
        return sDeviceSoftwareVersion;
    }

    // Screen diagonal in inches, from the real display size and the dpi
    private static double getScreenSizeOfDevice() {
        // Uses the application instance, not the context passed to initInfo.
        Context context = AccountApplication.getInstance();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize gives the full display size in pixels, system decorations included.
        wm.getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Inches per axis are px / dpi, with int divided by float, so nothing is truncated. For
        // example, 1080 / 400 = 2.7 and 2340 / 400 = 5.85, giving sqrt(7.29 + 34.2225) ≈ 6.44
        // inches.
        double x = Math.pow(point.x / displayMetrics.xdpi, 2);
        double y = Math.pow(point.y / displayMetrics.ydpi, 2);

        return Math.sqrt(y + x);
    }

    /**
     * @MethodName getDeviceWidth
     * @Description device screen width
     * @return device screen width
     */
    public static int getDeviceWidth() {
        return mScreenWidth;
    }

    public static double getDeviceScreenInch() {
        return mScreenInch;
    }

    /**
     * @MethodName getDeviceHeight
     * @Description device screen height
     * @return device screen height
     */
    public static int getDeviceHeight() {
        return mScreenHeight;
    }

    /**
     * @MethodName getDeviceStatusBarHeight
     * @Description device status bar height
     * @return device status bar height
     */
    public static int getDeviceStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * @MethodName getDeviceDensity
     * @Description device screen density
     * @return device screen density
     */
    public static float getDeviceDensity() {
        return mScreenDensity;
    }
    
    /**
     * 是否为可卸载的系统应用
     * 
     * @return
     */
    public static boolean isInternalAppsUninsalladble(){
    	return sIsSupportAppUninstall;
    }
}
