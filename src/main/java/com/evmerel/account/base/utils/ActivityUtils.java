/*
 * Finds the package that launched an activity through reflection that the static initializer
 * prepares once. It also unwraps a Context to its Activity and applies the platform's named open
 * and close animations. The initializer gets the activity-manager object from a hidden class below
 * Android O and from ActivityManager.getService from O on. It then looks up getLaunchedFromPackage
 * on that object's runtime class and getActivityToken on Activity. getCallingPackage chains the
 * two: it takes the token from the activity and passes it to the manager lookup. If setup fails,
 * the fields stay null and getCallingPackage returns null.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.IBinder;

import app.account.ui.BaseLoginActivity;

import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityUtils {

    /**
     * Set by the static initializer; stays null if the lookup failed.
     */
    public static Method getActivityTokenMethod;

    public static Method getLaunchedFromPackageMethod;

    private static final ConcurrentHashMap<Class<?>, Method> launchedFromPackageMethodMap = new ConcurrentHashMap();

    /**
     * Manager instance that getLaunchedFromPackageMethod is invoked on; null if the initializer
     * could not obtain it.
     */
    public static Object activityManager;

    public ActivityUtils() {
    }

    /**
     * Returns null when any of the three reflected fields is null or when either invoke throws.
     * Catching Throwable also covers InvocationTargetException and linkage errors.
     */
    public static String getCallingPackage(Activity activity) {
        if (activityManager == null
            || getLaunchedFromPackageMethod == null
            || getActivityTokenMethod == null) {
            return null;
        }
        try {
            return (String) getLaunchedFromPackageMethod
                    .invoke(activityManager, (IBinder) getActivityTokenMethod.invoke(activity));
        } catch (Throwable t) {
            VLog.e("ActivityUtils", "Fail to getCallingPackage", t);
            return null;
        }
    }

    /**
     * Walks ContextWrapper layers through getBaseContext until an Activity appears. A null base,
     * or any Context that is neither kind, ends in null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * getIdentifier searches the "android" package by name and returns 0 when a name is absent; 0
     * in overridePendingTransition means no animation for that side. activity must be non-null.
     */
    public static void overrideCloseTransition(BaseLoginActivity activity) {
        activity.overridePendingTransition(activity.getResources()
                        .getIdentifier("activity_close_enter", "anim", "android"),
                activity.getResources()
                        .getIdentifier("activity_close_exit", "anim", "android"));
    }

    /**
     * A null activity is ignored; otherwise it uses the same lookup as the close variant.
     */
    public static void overrideOpenTransition(Activity at) {
        if (at != null) {
            at.overridePendingTransition(at.getResources()
                            .getIdentifier("activity_open_enter", "anim", "android"),
                    at.getResources()
                            .getIdentifier("activity_open_exit", "anim", "android"));
        }
    }

    static {
        // Runs once at class load. The catch keeps a reflection failure from breaking class
        // initialization and leaves the remaining fields null.
        try {
            Class<?> managerClazz;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                managerClazz = Class.forName("android.app.ActivityManagerNative");
                Method getDefaultMethod = managerClazz.getMethod("getDefault");
                activityManager = getDefaultMethod.invoke(null);
            } else {
                managerClazz = ActivityManager.class;
                Method getServiceMethod = managerClazz.getMethod("getService");
                activityManager = getServiceMethod.invoke(null);
            }
            if (activityManager != null) {
                // Looked up on the runtime class of the returned manager object and skipped when
                // that object is null.
                getLaunchedFromPackageMethod = activityManager.getClass()
                        .getMethod("getLaunchedFromPackage", IBinder.class);
            }
            getActivityTokenMethod = Activity.class.getMethod("getActivityToken");
        } catch (Throwable t) {
            VLog.e("ActivityUtils", "Fail to get IActivityManager", t);
        }
    }
}
