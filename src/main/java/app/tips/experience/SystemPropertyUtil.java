/*
 * Wraps hidden platform methods reached by reflection: reading system properties, and switching
 * night mode on web settings and image views. Every method catches any exception and logs it.
 * Callers therefore get a null, a default or no effect instead of a throw.
 */
package app.tips.experience;

import android.os.Build;
import android.webkit.WebSettings;
import android.widget.ImageView;

import java.lang.reflect.Method;

import account.login.helper.LoginUtils;

public final class SystemPropertyUtil {

    /**
     * Returns null when the reflective call fails.
     */
    public static String getProperty(final String property) {
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            value = (String) method.invoke(null, property);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("ReflectUtil", e);
        }
        return value;
    }

    /**
     * On any failure, the supplied default is returned unchanged.
     */
    public static String getPropertyOrDefault(final String property, final String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            method.setAccessible(true);
            value = (String) method.invoke(null, property, defaultValue);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("ReflectUtil", e);
        }
        return value;
    }

    /**
     * Passes mode straight to the hidden setter; a failure logs only the exception message.
     */
    public static void setWebNightMode(WebSettings webSettings, int mode) {
        try {
            Class<WebSettings> clazz = WebSettings.class;
            Class<?>[] paramTypes = new Class[] {int.class};
            Method method = clazz.getDeclaredMethod("setNightMode", paramTypes);
            method.setAccessible(true);
            method.invoke(webSettings, mode);
        } catch (Exception e) {
            LoginUtils.logTipsError("ReflectUtil", "e = " + e.getMessage());
        }
    }

    /**
     * From Android Q the method is looked up on View, and earlier on a vendor base view class; the
     * value passed is always 0.
     */
    public static void setViewNightMode(ImageView view) {
        try {
            String className;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                className = "android.view.View";
            } else {
                className = "android.view.VivoBaseView";
            }
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, 0);
        } catch (Exception e) {
            LoginUtils.logTipsError("ReflectUtil", "e = " + e.getMessage());
        }
    }
}
