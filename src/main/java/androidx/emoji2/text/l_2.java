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
public final class l_2 {

    private l_2() {
    }

    /** Inflates layoutId with the inflater of parent's context. */
    public static View a(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** Returns text followed by value. */
    public static String c(Object value, String text) {
        return text + value;
    }

    /** Returns prefix + value + suffix. */
    public static String d(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Tells whether the whole input matches regex. */
    public static boolean e(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    /** Logs msg followed by value under tag and tells whether checked is null or empty. */
    public static boolean f(String msg, Object value, String tag, Object checked) {
        Log.i(tag, msg + value);
        return checked == null || checked.toString().length() == 0;
    }
}
