/*
 * Lazily creates one Handler bound to the main looper and returns it to callers on any thread,
 * using double-checked locking over a volatile field.
 */
package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder {
    public static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        Handler handler = mainHandler;
        if (handler != null) {
            return handler;
        }
        synchronized (MainHandlerHolder.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
