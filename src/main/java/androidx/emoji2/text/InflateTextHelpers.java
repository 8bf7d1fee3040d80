package androidx.emoji2.text;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Pattern;

/**
 * Outlined helpers of the app that sit in this package: layout inflation, strings, regex checks
 * and logs.
 */
public final class InflateTextHelpers {

    private InflateTextHelpers() {
    }

    /** Inflates layoutId with the inflater of parent's context. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** Returns text followed by value. */
    public static String concatTextValue(Object value, String text) {
        return text + value;
    }

    /** Returns prefix + value + suffix. */
    public static String concat3(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Tells whether the whole input matches regex. */
    public static boolean matchesRegex(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    /** Logs msg followed by value under tag and tells whether checked is null or empty. */
    public static boolean logValueAndIsEmpty(String msg, Object value, String tag, Object checked) {
        Log.i(tag, msg + value);
        return checked == null || checked.toString().length() == 0;
    }
}
