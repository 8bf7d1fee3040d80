package androidx.viewpager2.adapter;

import android.util.Log;

/**
 * Outlined log helpers of the app that sit in this package.
 */
public final class a_2 {

    private a_2() {
    }

    /** Logs msg as an error under tag, with the throwable. */
    public static void b(String msg, String tag, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /** Logs msg followed by value under tag. */
    public static void c(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }
}
