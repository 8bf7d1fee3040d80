// Stand-in for the monitoring SDK's helpers (com.vivo.warnsdk.utils.CommonUtil).
package com.vivo.warnsdk.utils;

import android.os.StatFs;

import java.util.UUID;

public final class CommonUtil {

    private CommonUtil() {
    }

    /** Returns a new trace id. */
    public static String getTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Returns the free space of the folder's file system in GB. */
    public static float getSpaceInGB(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes() / (1024f * 1024f * 1024f);
        } catch (IllegalArgumentException e) {
            return 0f;
        }
    }

    /** Returns the simple class name of a full class name. */
    public static String extractClassName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(dot + 1);
    }

    /** Loads the native library; tells whether it loaded. */
    public static boolean loadLib(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
