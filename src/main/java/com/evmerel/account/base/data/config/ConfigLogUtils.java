package com.evmerel.account.base.data.config;

import com.vivo.ic.VLog;

/**
 * Logs a number after its message under the given tag.
 */
public final class ConfigLogUtils {

    private ConfigLogUtils() {
    }

    /** Logs msg followed by the value at info level. */
    public static void logInt(long value, String msg, String tag) {
        VLog.i(tag, msg + value);
    }
}
