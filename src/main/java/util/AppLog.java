package util;

import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Looks up TelephonyManager methods that the SDK hides, by name.
 */
public final class AppLog {

    private AppLog() {
    }

    /** Returns the no-argument TelephonyManager method of that name, or null when there is none. */
    public static Method getTelephonyMethod(String name) {
        try {
            return TelephonyManager.class.getDeclaredMethod(name);
        } catch (Exception e) {
            return null;
        }
    }
}
