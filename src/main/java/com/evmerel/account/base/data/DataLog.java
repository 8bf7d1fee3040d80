package com.evmerel.account.base.data;

import app.switchui.CommonUtils;

/**
 * Logs a value together with its message in the current log mode.
 */
public final class DataLog {

    private DataLog() {
    }

    /** Appends the value to the message builder and logs the result under the tag. */
    public static void logWithIndex(int value, String tag, StringBuilder builder) {
        builder.append(value);
        CommonUtils.logByMode(tag, builder.toString());
    }

    /** Logs the message followed by the flag under the tag. */
    public static void logBoolean(String msg, String tag, boolean value) {
        CommonUtils.logByMode(tag, msg + value);
    }
}
