package androidx.fragment.app;

import java.util.Map;

/**
 * Report parameter helper of the app that the build placed in this package.
 */
public final class ParamsUtils {

    private ParamsUtils() {
    }

    /** Puts the int value under the key as its decimal string. */
    public static void putInt(int value, String key, Map<String, String> params) {
        params.put(key, String.valueOf(value));
    }
}
