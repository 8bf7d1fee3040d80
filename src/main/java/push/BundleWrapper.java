package push;

import android.os.Bundle;

/**
 * The bundle a push command is saved into: typed puts and gets on its extras, which are made on
 * the first put.
 */
public final class BundleWrapper {
    public Bundle extras;

    /** Stores an int. */
    public void putInt(String key, int value) {
        ensureExtras().putInt(key, value);
    }

    /** Returns the int under key, or def when there is none. */
    public int getInt(String key, int def) {
        return extras != null ? extras.getInt(key, def) : def;
    }

    /** Stores a string. */
    public void putString(String key, String value) {
        ensureExtras().putString(key, value);
    }

    /** Returns the string under key, or null. */
    public String getString(String key) {
        return extras != null ? extras.getString(key) : null;
    }

    /** Stores a long. */
    public void putLong(String key, long value) {
        ensureExtras().putLong(key, value);
    }

    private Bundle ensureExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }
}
