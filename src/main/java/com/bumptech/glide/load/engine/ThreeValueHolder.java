package com.bumptech.glide.load.engine;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The program's three-value holder that R8 placed in this package. Its callers use it two ways: as
 * the pay token record (a = uid, b = open id, c = token) and, through boostHandle(Context), as the performance
 * boost handle of the avatar screen (a = lock acquire method, b = boost framework object, c = lock
 * release method).
 */
public final class ThreeValueHolder {
    private static final String TAG = "VivoBoostFrameworkUtil";
    private static ThreeValueHolder boost;

    public Object a;
    public Object b;
    public Object c;

    public ThreeValueHolder() {
    }

    /**
     * Returns the shared boost handle, made on first use. Where the system has no boost framework,
     * b and the methods stay null.
     */
    public static synchronized ThreeValueHolder boostHandle(Context context) {
        if (boost == null) {
            ThreeValueHolder util = new ThreeValueHolder();
            try {
                Class<?> cls = Class.forName("android.util.BoostFramework");
                util.b = cls.getConstructor().newInstance();
                util.a = cls.getMethod("perfLockAcquire", int.class, int[].class);
                util.c = cls.getMethod("perfLockRelease");
            } catch (Throwable e) {
                Log.i(TAG, "boost framework not available: " + e);
                util.b = null;
                util.a = null;
                util.c = null;
            }
            boost = util;
        }
        return boost;
    }
}
