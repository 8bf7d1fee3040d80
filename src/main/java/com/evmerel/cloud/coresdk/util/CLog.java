/*
 * Static logging front end that prepends PRE_TAG to every tag and forwards to the imported logger.
 * One flag per level decides whether a call is forwarded. Debug output stays off until openLog is
 * called, while the other levels start on. No method turns a level back off, and setPreTag changes
 * the prefix for all later calls.
 */
package com.evmerel.cloud.coresdk.util;

import android.text.TextUtils;

import com.vivo.ic.VLog;

/**
 * 日志打印工具
 */
public class CLog {

    /**
     * Mutable and package-private. For tag "SystemUtil" the logged tag is the prefix followed
     * directly by "SystemUtil", so the prefix carries its own trailing dot.
     */
    static String PRE_TAG = "BBKCloudCoreSdk.";

    static boolean isVLoggable = true;
    static boolean isDLoggable = false;
    static boolean isELoggable = true;
    static boolean isILoggable = true;
    static boolean isWLoggable = true;

    //该方法用于动态开启debug日志
    public static void openLog() {
        isDLoggable = true;
    }

    /**
     * SetPreTag
     * @param tag the tag
     */
    public static void setPreTag(String tag) {
        // A null or empty tag leaves the current prefix unchanged, while a whitespace-only tag is
        // accepted.
        if (!TextUtils.isEmpty(tag)) {
            PRE_TAG = tag;
        }
    }

    public static void v(String tag, String msg) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg, tr);
        }
    }
}
