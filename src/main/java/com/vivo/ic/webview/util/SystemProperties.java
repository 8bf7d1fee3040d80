/*
 * Reads device configuration through reflection. It reads system properties through a hidden
 * platform class, and feature support and attributes through a feature class looked up by name. It
 * reads plain values directly from the secure and system settings tables. Reflected methods are
 * resolved once and reused, and feature answers are memoized in static maps or fields. Every
 * lookup catches its failures and falls back to a default, so a missing class or method never
 * reaches the caller as an exception.
 */
package com.vivo.ic.webview.util;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SystemProperties {
    private static final int DEFAULT_MATERIAL_VERSION = 1;
    private static final String TAG = "SystemProperties";
    private static Method methodGet = null;
    /**
     * Memo of attribute results keyed by feature name concatenated with attribute name; the
     * defaultValue used on the first successful call is not part of the key.
     */
    private static Map<String, String> mFeatureAttributeMap = new HashMap();
    /**
     * Memo of support answers; only non-null platform results are stored, so a failed lookup is
     * retried on the next call.
     */
    private static Map<String, Boolean> mFeatureSupportMap = new HashMap();
    private static Method mIsFeatureSupportMethod = null;
    private static Method sMethodGetFeatureAttribute = null;
    private static Integer sMaterialBlurVersion = null;
    /**
     * Null until first queried, then fixed for the life of the process, including a false recorded
     * after a failed lookup.
     */
    private static Boolean sIsSupportMaterialBlur = null;
    private static Class<?> systemPropertiesHelperClass;

    static {
        init();
    }

    /**
     * Any failure here leaves the class and method null, which get treats as unavailable.
     */
    private static void init() {
        try {
            systemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            methodGet = systemPropertiesHelperClass.getMethod("get", new Class[]{String.class});
        } catch (Throwable ignored) {
        }
    }

    public static String get(String key) {
        Class cls = systemPropertiesHelperClass;
        String defaultValue = "";
        // Without the reflected method, or when invocation throws, the empty string comes back
        // instead of an exception.
        if (cls == null || methodGet == null) {
            return defaultValue;
        }
        try {
            return (String) methodGet.invoke(null, new Object[]{key});
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        // Any null argument yields the empty string, not defaultValue.
        if (feature == null || attribute == null || defaultValue == null) {
            return "";
        }
        // Feature "ab" with attribute "c" and feature "a" with attribute "bc" share the cache key
        // "abc".
        String key = feature.concat(attribute);
        String result = defaultValue;
        // A cached hit ignores defaultValue: if the first call stored "0", a later call with
        // default "5" still gets "0".
        if (mFeatureAttributeMap.containsKey(key)) {
            return mFeatureAttributeMap.get(key);
        }
        try {
            Class cls = Class.forName("android.util.FtFeature");
            if (sMethodGetFeatureAttribute == null) {
                sMethodGetFeatureAttribute = cls.getDeclaredMethod("getFeatureAttribute", new Class[]{String.class, String.class, String.class});
                sMethodGetFeatureAttribute.setAccessible(true);
            }
            result = (String) sMethodGetFeatureAttribute.invoke(cls, new Object[]{feature, attribute, defaultValue});
            try {
                mFeatureAttributeMap.put(key, result);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }

    public static int getMaterialBlurVersion() {
        Integer cached = sMaterialBlurVersion;
        if (cached != null) {
            return cached.intValue();
        }
        if (!isSupportMaterialBlur()) {
            sMaterialBlurVersion = Integer.valueOf(1);
            return 1;
        }
        int version = 1;
        try {
            Class cls = Class.forName("android.util.FtFeature");
            // Asks for the version attribute of the same feature that isSupportMaterialBlur
            // checks, defaulting to "1".
            Object result = cls.getDeclaredMethod("getFeatureAttribute", new Class[]{String.class, String.class, String.class}).invoke(cls, new Object[]{"vivo.software.spacesystem", "version", "1"});
            // A null result returns 1 uncached; a non-numeric string makes parseInt throw, which
            // also returns 1 uncached, so both are retried later.
            if (result != null) {
                version = Integer.parseInt((String) result);
                sMaterialBlurVersion = Integer.valueOf(version);
            }
            return version;
        } catch (Throwable ignored) {
            return 1;
        }
    }

    public static boolean isSupportMaterialBlur() {
        Boolean cached = sIsSupportMaterialBlur;
        if (cached != null) {
            return cached.booleanValue();
        }
        // Stored before the lookup, so a missing class or method leaves false cached and is never
        // retried.
        sIsSupportMaterialBlur = Boolean.valueOf(false);
        try {
            Class cls = Class.forName("android.util.FtFeature");
            Object result = cls.getDeclaredMethod("isFeatureSupport", new Class[]{String.class}).invoke(cls, new Object[]{"vivo.software.spacesystem"});
            if (result != null) {
                sIsSupportMaterialBlur = (Boolean) result;
            }
        } catch (Throwable ignored) {
        }
        return sIsSupportMaterialBlur.booleanValue();
    }

    public static boolean isFeatureSupport(String feature, boolean defaultValue) {
        if (feature == null) {
            return defaultValue;
        }
        if (mFeatureSupportMap.containsKey(feature)) {
            return mFeatureSupportMap.get(feature).booleanValue();
        }
        try {
            Class cls = Class.forName("android.util.FtFeature");
            if (mIsFeatureSupportMethod == null) {
                mIsFeatureSupportMethod = cls.getDeclaredMethod("isFeatureSupport", new Class[]{String.class});
                mIsFeatureSupportMethod.setAccessible(true);
            }
            Object result = mIsFeatureSupportMethod.invoke(cls, new Object[]{feature});
            if (result != null) {
                defaultValue = ((Boolean) result).booleanValue();
                mFeatureSupportMap.put(feature, Boolean.valueOf(defaultValue));
            }
        } catch (Throwable ignored) {
        }
        // The caller's default is returned when the feature is null, the lookup throws, or the
        // platform answers null.
        return defaultValue;
    }

    public static int getRealtimeBlurState(Context context) {
        // Settings.System.getInt with a default returns 1 when the setting is absent or not an
        // integer.
        return Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
    }

    public static String getSecureSetting(Context context, String name, String defaultValue) {
        try {
            String string = Settings.Secure.getString(context.getContentResolver(), name);
            // A missing setting reads as null and becomes defaultValue; an exception from the
            // resolver does too.
            return string != null ? string : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public static String getSystemSetting(Context context, String name, String defaultValue) {
        try {
            String string = Settings.System.getString(context.getContentResolver(), name);
            // Same fallback rules as getSecureSetting, applied to the system table.
            return string != null ? string : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }
}
