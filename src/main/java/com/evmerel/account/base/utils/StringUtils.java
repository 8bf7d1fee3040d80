package com.evmerel.account.base.utils;

/**
 * Empty checks of strings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Whether the text has at least one character. */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
