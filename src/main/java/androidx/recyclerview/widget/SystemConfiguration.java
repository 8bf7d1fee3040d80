package androidx.recyclerview.widget;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Helper of the app that the build placed in this package: the system's configuration.
 */
public final class SystemConfiguration {

    private SystemConfiguration() {
    }

    /** Returns the system resources' current configuration. */
    public static Configuration get() {
        return Resources.getSystem().getConfiguration();
    }
}
