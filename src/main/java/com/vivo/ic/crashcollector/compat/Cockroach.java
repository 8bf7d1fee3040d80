/*
 * On install, picks an ActivityKiller implementation by SDK level and stores it in a static field.
 * It then uses reflection to replace the callback of ActivityThread's mH handler. The new callback
 * forwards each message to mH's own handleMessage and reports it as handled. Reflection failures
 * are logged and leave the handler unchanged.
 */
package com.vivo.ic.crashcollector.compat;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.vivo.ic.crashcollector.utils.CrashLog;

import java.lang.reflect.Field;

public final class Cockroach {
    private static final String TAG = "Cockroach";
    /**
     * Set by install; each SDK level matches exactly one branch of initActivityKiller.
     */
    static ActivityKiller sActivityKiller;

    private Cockroach() {
    }

    // 替换 ActivityThread.mH 的 mCallback，拦截主线程消息
    private static void hookmH() throws IllegalAccessException {
        Object activityThread = null;
        Field mHField = null;
        Field callbackField = null;
        // If any reflective lookup throws, it is logged and the remaining locals stay null, which
        // triggers the early returns below.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            if (activityThreadClass == null) {
                return;
            }
            activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            mHField = activityThreadClass.getDeclaredField("mH");
            if (mHField == null) {
                return;
            }
            mHField.setAccessible(true);
            callbackField = Handler.class.getDeclaredField("mCallback");
        } catch (Exception e) {
            CrashLog.error(TAG, "reflect exception", e);
        }
        if (mHField == null) {
            return;
        }
        // Field.get can throw IllegalAccessException, which propagates to initActivityKiller.
        final Handler mHHandler = (Handler) mHField.get(activityThread);
        if (mHHandler == null) {
            return;
        }
        if (callbackField == null) {
            return;
        }
        callbackField.setAccessible(true);
        // Handler.dispatchMessage consults mCallback first, and returning true stops it from
        // calling handleMessage again, so each message is handled exactly once.
        callbackField.set(mHHandler, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mHHandler.handleMessage(msg);
                return true;
            }
        });
    }

    private static void initActivityKiller() {
        // The checks run from the newest level downward, so SDK 28 and above never reach the O
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sActivityKiller = new ActivityKillerApi28();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sActivityKiller = new ActivityKillerApi26();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            sActivityKiller = new ActivityKillerApi24();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            sActivityKiller = new ActivityKillerApi21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            sActivityKiller = new ActivityKillerApi15();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            sActivityKiller = new ActivityKillerApi15();
        }
        // The hook runs after the killer is chosen. Anything hookmH throws, including
        // IllegalAccessException, is printed and not rethrown.
        try {
            hookmH();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call picks a new killer and installs a new callback.
     */
    public static void install() {
        initActivityKiller();
    }
}
