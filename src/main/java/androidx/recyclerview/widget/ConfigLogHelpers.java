package androidx.recyclerview.widget;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

/**
 * Outlined helpers of the app that sit in this package.
 */
public final class ConfigLogHelpers {

    private ConfigLogHelpers() {
    }

    /** Returns the system configuration (its locale is the system language). */
    public static Configuration systemConfiguration() {
        return Resources.getSystem().getConfiguration();
    }

    /** Appends value to builder and logs the text under tag. */
    public static void appendAndLog(Object value, String tag, StringBuilder builder) {
        Log.i(tag, builder.append(value).toString());
    }
}
