/*
 * Collects device and system facts as request parameters and decides when notifications may
 * appear. System properties are read through SystemPropertyUtil, with platform Build fields as
 * fallbacks. getSystemInfo extends the map built by getDeviceInfo, adding version, locale and
 * boot-time entries. The two notification checks read their thresholds from a fixed package's
 * metadata and fall back to built-in defaults when that lookup throws. The ROM version comes from
 * a reflective platform call first and from display-id properties second.
 */
package app.tips.experience;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import account.login.helper.LoginUtils;

public final class DeviceUtil {
    /**
     * Packages that isInQuietHours passes without looking at the time.
     */
    public static final String[] allowedPackages = {"com.vivo.sos", "com.vivo.smartanswer"};
    /**
     * Only element 0 is read: shouldShowTips returns true for it before any interval check.
     */
    public static final String[] sosPackages = {"com.vivo.sos"};

    /**
     * Rounds to the nearest pixel for positive values: 11 dp at density 1.5 gives 16.5 + 0.5,
     * truncated to 17.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns null for an empty path, an http-prefixed path as is, and the bare path when url is
     * empty; otherwise a slash is added only when neither side supplies one, so "a" and "b" give
     * "a/b".
     */
    public static String joinUrl(String url, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        }
        if (TextUtils.isEmpty(url)) {
            return path;
        }
        if (url.endsWith("/") || path.startsWith("/")) {
            return url + path;
        }
        return url + "/" + path;
    }

    /**
     * The model comes from the first non-empty of two marketing-name properties, then the
     * product-model property, then Build.MODEL. productName and romVer are stored as read and may
     * be null.
     */
    public static HashMap getDeviceInfo() {
        HashMap<String, String> params = new HashMap<>();
        String brand = SystemPropertyUtil.getProperty("ro.product.manufacturer");
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        params.put("brand", brand);

        String model = SystemPropertyUtil.getProperty("ro.vivo.internet.name");
        if (!TextUtils.isEmpty(model)) {
            // The brand word is prefixed only when missing, compared case-insensitively; values
            // from the last two sources get no prefix.
            if (!model.toLowerCase(Locale.getDefault()).contains("examplebrand")) {
                model = "examplebrand " + model;
            }
        } else {
            model = SystemPropertyUtil.getProperty("ro.vivo.market.name");
            if (!TextUtils.isEmpty(model)) {
                if (!model.toLowerCase(Locale.getDefault()).contains("examplebrand")) {
                    model = "examplebrand " + model;
                }
            } else {
                model = SystemPropertyUtil.getProperty("ro.product.model");
                if (TextUtils.isEmpty(model)) {
                    model = Build.MODEL;
                }
            }
        }
        params.put("model", model);

        String productName = SystemPropertyUtil.getProperty("ro.vivo.product.model");
        params.put("productName", productName);
        String romVer = getRomVersion();
        params.put("romVer", romVer);
        return params;
    }

    // 控制Tips图标入口通知栏消息间隔时间
    public static boolean shouldShowTips(Context context, long now, long last, String pkgName) {
        // days stays 3 if the metadata lookup below throws, including when the package has no
        // metadata bundle.
        int days = 3;
        // This package bypasses both the clock check and the interval.
        if (sosPackages[0].equals(pkgName)) {
            return true;
        }
        // A last time equal to or later than now never passes.
        if (last >= now) {
            return false;
        }
        long interval = now - last;
        long oneDay = 24 * 60 * 60 * 1000;
        // Whole days, truncated: a gap of 2.9 days counts as 2, which fails the default minimum of
        // 3.
        long allDayNumber = interval / oneDay;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            days = info.metaData.getInt("tips_sdk_notification_min_interval", 3);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("Util", e);
        }

        return allDayNumber >= (long) days;
    }

    // Whitelisted packages always pass; otherwise checks whether the time of day lies
    // strictly between the configured notification start and end times.
    public static boolean isInQuietHours(Context context, String pkgName, long nowTime) {
        boolean isInWhiteList = false;
        for (String allowedPackage : allowedPackages) {
            if (allowedPackage.equals(pkgName)) {
                isInWhiteList = true;
                break;
            }
        }
        if (isInWhiteList) {
            return true;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Formatting to HH:mm and parsing back drops the date, so now, start and end all land
            // on the same epoch day and compare by time of day alone.
            Date nowDate = sdf.parse(sdf.format(new Date(nowTime)));
            String startTime;
            try {
                startTime = context.getPackageManager()
                    .getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA)
                    .metaData.getString("tips_sdk_notification_start_time");
            } catch (Exception e) {
                LoginUtils.logTipsErrorWithThrowable("Util", e);
                // Defaults apply only when the lookup throws; a missing key yields null, which
                // makes parse throw and the method return false.
                startTime = "7:00";
            }
            Date canStartDate = sdf.parse(startTime);
            String endTime;
            try {
                endTime = context.getPackageManager()
                    .getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA)
                    .metaData.getString("tips_sdk_notification_end_time");
            } catch (Exception e) {
                LoginUtils.logTipsErrorWithThrowable("Util", e);
                endTime = "23:00";
            }
            Date canEndDate = sdf.parse(endTime);
            java.util.Calendar calendar = Calendar.getInstance();
            java.util.Calendar startCalendar = Calendar.getInstance();
            java.util.Calendar endCalendar = Calendar.getInstance();
            calendar.setTime(nowDate);
            startCalendar.setTime(canStartDate);
            endCalendar.setTime(canEndDate);
            // Both bounds are exclusive: with the defaults, 07:00 and 23:00 give false and 07:01
            // gives true.
            return calendar.after(startCalendar) && calendar.before(endCalendar);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("Util", e);
            return false;
        }
    }

    /**
     * Adds the system version (a second property if the first is empty), language_country, the
     * Android release, the companion app version and elapsedtime to getDeviceInfo's map.
     */
    public static HashMap getSystemInfo(Context context) {
        HashMap<String, String> params = getDeviceInfo();
        String sysVer = SystemPropertyUtil.getProperty("ro.build.version.bbk");
        if (TextUtils.isEmpty(sysVer)) {
            sysVer = SystemPropertyUtil.getProperty("ro.vivo.product.version");
        }
        params.put("sysver", sysVer);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "_" + locale.getCountry();
        params.put("language", language);
        String androidVer = Build.VERSION.RELEASE;
        params.put("androidVer", androidVer);
        params.put("ucver", getAppVersionName(context));
        final long elapsedRealTime = SystemClock.elapsedRealtime();
        // Wall-clock time minus uptime gives the approximate boot moment in epoch millis:
        // 1,000,000 now with 400,000 since boot gives 600,000.
        final long elapsedRealTime2 = System.currentTimeMillis() - elapsedRealTime;
        params.put("elapsedtime", String.valueOf(elapsedRealTime2));
        return params;
    }

    /**
     * Returns "0.0.0" when TipsUtil reports the package absent and "-1" when its package info
     * cannot be read; otherwise versionName is returned as is.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "0.0.0";
        if (!TipsUtil.isTipsInstalled(context)) {
            return versionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.vivo.Tips", 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "-1";
        }
        return versionName;
    }

    /**
     * The reflective platform version is used only when it is at least 12, as text such as "13.0";
     * lower values or any failure fall through to the display-id property.
     */
    public static String getRomVersion() {
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getDeclaredMethod("getRomVersion");
            method.setAccessible(true);
            float version = (float) method.invoke(null);
            if (version >= 12.0f) {
                return String.valueOf(version);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String version = SystemPropertyUtil.getPropertyOrDefault("ro.vivo.os.build.display.id", "Funtouch OS_2.0");
        if (!TextUtils.isEmpty(version)) {
            // Only values containing the marker are rewritten: exactly two underscore-separated
            // parts yield the second part, and any other split yields "2.0"; other non-empty
            // values return unchanged.
            if (version.contains("Funtouch OS")) {
                String[] result = version.split("_");
                if (result != null && result.length == 2) {
                    version = result[1];
                } else {
                    version = "2.0";
                }
                // Inner spaces become underscores after trimming, so "3.0 beta" becomes
                // "3.0_beta".
                if (version != null && version.contains(" ")) {
                    version = version.trim().replaceAll(" ", "_");
                }
            }
            return version;
        }
        // Reached only when the display id is empty; the result may be null.
        version = SystemPropertyUtil.getProperty("ro.vivo.os.version");
        if (version != null && version.contains(" ")) {
            version = version.trim().replaceAll(" ", "_");
        }
        return version;
    }

    /**
     * Tablets never count; otherwise the series property must equal a fixed name ignoring case,
     * and a null property gives false.
     */
    public static boolean isSubBrandPhone() {
        if (isTablet()) {
            return false;
        }
        String value = SystemPropertyUtil.getProperty("ro.vivo.product.series");
        return value != null && value.equalsIgnoreCase("iqoo");
    }

    /**
     * Any reflection or cast failure is swallowed and yields false.
     */
    public static boolean isRomVersion13OrLater() {
        boolean isRomVersion13OrLater = false;
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getDeclaredMethod("getRomVersion");
            method.setAccessible(true);
            isRomVersion13OrLater = ((float) method.invoke(null)) >= 13f;
        } catch (Exception e) {
        }
        return isRomVersion13OrLater;
    }

    /**
     * A missing device-type property defaults to phone, so only an explicit tablet value returns
     * true.
     */
    public static boolean isTablet() {
        return TextUtils.equals("tablet", SystemPropertyUtil.getPropertyOrDefault("ro.vivo.device.type", "phone"));
    }

}
