package androidx.recyclerview.widget;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

/**
 * Outlined helpers of the app that sit in this package.
 */
public final class d_2 {

    private d_2() {
    }

    /** Returns the system configuration (its locale is the system language). */
    public static Configuration a() {
        return Resources.getSystem().getConfiguration();
    }

    /** Appends value to builder and logs the text under tag. */
    public static void c(Object value, String tag, StringBuilder builder) {
        Log.i(tag, builder.append(value).toString());
    }
}
