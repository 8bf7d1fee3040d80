/*
 * Lazily creates one shared wrapper over a private preferences file and stores single values in it
 * according to their runtime type.
 */
package app.dorrelor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper around the SDK's shared preferences.
 */
public final class UnionPrefs {
    public static UnionPrefs instance;
    public SharedPreferences prefs;

    public static synchronized UnionPrefs getInstance(Context context) {
        if (instance == null) {
            UnionPrefs prefs = new UnionPrefs();
            // Uses the application context so the singleton does not hold on to the caller's
            // activity.
            prefs.prefs = context.getApplicationContext().getSharedPreferences("prefs_vivounionsdk", Context.MODE_PRIVATE);
            instance = prefs;
        }
        return instance;
    }

    /**
     * Each call commits its own editor with apply, which writes asynchronously. A null or
     * unsupported value throws IllegalArgumentException.
     */
    public final void putValue(Object value, String key) {
        if (value instanceof Integer) {
            this.prefs.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            this.prefs.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof String) {
            this.prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            this.prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            this.prefs.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Double) {
            // Doubles are narrowed to float, so 3.141592653589793 is stored as 3.1415927.
            this.prefs.edit().putFloat(key, ((Double) value).floatValue()).apply();
        } else {
            throw new IllegalArgumentException("Unknown type! value = " + value);
        }
    }
}
