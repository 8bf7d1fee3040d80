package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Push preferences: one SharedPreferences file with an in-memory cache of the values read or
 * written through it.
 */
public class PreferenceStore {
    public final HashMap<String, Object> cache = new HashMap<>();
    public SharedPreferences sharedPreferences;
    private Context storeContext;
    private String fileName;

    /** Binds the store to the preferences file of that name; it is opened on first use. */
    public synchronized void bindPreferences(Context context, String name) {
        this.storeContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.fileName = name;
        this.sharedPreferences = null;
        cache.clear();
    }

    /** Opens the bound preferences file when it is not open yet. */
    public synchronized void ensureLoaded() {
        if (sharedPreferences == null && storeContext != null && fileName != null) {
            sharedPreferences = storeContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    /** The int stored under key, else def. */
    public synchronized int getInt(String key, int def) {
        Object cached = cache.get(key);
        if (cached instanceof Integer) {
            return (Integer) cached;
        }
        ensureLoaded();
        int value = sharedPreferences == null ? def : sharedPreferences.getInt(key, def);
        cache.put(key, value);
        return value;
    }

    /** The long stored under key, else def. */
    public synchronized long getLong(String key, long def) {
        Object cached = cache.get(key);
        if (cached instanceof Long) {
            return (Long) cached;
        }
        ensureLoaded();
        long value = sharedPreferences == null ? def : sharedPreferences.getLong(key, def);
        cache.put(key, value);
        return value;
    }

    /** The string stored under key, else def. */
    public synchronized String getString(String key, String def) {
        Object cached = cache.get(key);
        if (cached instanceof String) {
            return (String) cached;
        }
        ensureLoaded();
        String value = sharedPreferences == null ? def : sharedPreferences.getString(key, def);
        if (value != null) {
            cache.put(key, value);
        }
        return value;
    }

    /** Stores the int under key. */
    public synchronized void putInt(String key, int value) {
        cache.put(key, value);
        ensureLoaded();
        if (sharedPreferences != null) {
            applyEditor(sharedPreferences.edit().putInt(key, value));
        }
    }

    /** Stores the string under key. */
    public synchronized void putString(String key, String value) {
        cache.put(key, value);
        ensureLoaded();
        if (sharedPreferences != null) {
            applyEditor(sharedPreferences.edit().putString(key, value));
        }
    }

    /** Removes the value under key. */
    public synchronized void remove(String key) {
        cache.remove(key);
        ensureLoaded();
        if (sharedPreferences != null) {
            applyEditor(sharedPreferences.edit().remove(key));
        }
    }

    /** Writes the editor's changes in the background. */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
