package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the widget library's string and unboxing helpers. */
public final class VStringUtils {
    private VStringUtils() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Whether the text has characters. */
    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Null-safe equality. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Equality of two non-null strings (false when either is null). */
    public static boolean equalNoNull(String a, String b) {
        return a != null && a.equals(b);
    }

    /** Whether the flag bits are set in the value. */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    /** Parses an int, 0 when the text is no number. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The boolean value, false for null. */
    public static boolean safeUnbox(Boolean b) {
        return b != null && b;
    }

    /** The boolean value, the fallback when it is no Boolean. */
    public static boolean safeUnboxBoolean(Object b, boolean fallback) {
        return b instanceof Boolean ? (Boolean) b : fallback;
    }

    /** The float value, the fallback when it is no number. */
    public static float safeUnboxFloat(Object f, float fallback) {
        return f instanceof Number ? ((Number) f).floatValue() : fallback;
    }

    /** The int value, the fallback when it is no number. */
    public static int safeUnboxInteger(Object i, int fallback) {
        return i instanceof Number ? ((Number) i).intValue() : fallback;
    }

    /** The simple class name of the object, "null" for null. */
    public static String getObjectSimpleName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    /** Whether the text view lays its text out right to left. */
    public static boolean isTextRtl(TextView view) {
        if (view == null) {
            return false;
        }
        CharSequence text = view.getText();
        if (!TextUtils.isEmpty(text) && view.getLayout() != null) {
            return view.getLayout().getParagraphDirection(0) == android.text.Layout.DIR_RIGHT_TO_LEFT;
        }
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
