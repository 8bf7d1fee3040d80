package com.evmerel.account.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the server's time strings ("yyyy-MM-dd HH:mm", as the device list parses
 * them) and milliseconds.
 */
public final class DateUtils {

    private static final String SERVER_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtils() {
    }

    /** Parses a server time string in the device's time zone; 0 when it is empty or unparsable. */
    public static long parseTimeToMillis(String time) {
        if (time == null || time.isEmpty()) {
            return 0L;
        }
        try {
            Date date = new SimpleDateFormat(SERVER_TIME_PATTERN, Locale.getDefault()).parse(time);
            return date == null ? 0L : date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Same as {@link #parseTimeToMillis(String)}. */
    public static long toTimeMillis(String time) {
        return parseTimeToMillis(time);
    }

    /** Formats a time in milliseconds with the given pattern. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
