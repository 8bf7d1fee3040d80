package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;

/**
 * Settings of the avatar feature (avatar url, switches, limits and wallpaper paths), kept in the
 * "avatar_prefs" preference file of the application.
 */
public final class AvatarPrefs {

    /** Holds the single instance. */
    public static final class Holder {

        public static final AvatarPrefs INSTANCE = new AvatarPrefs();

        private Holder() {
        }
    }

    /** The preference file; null until the first read or write. */
    public SharedPreferences preferences;

    private AvatarPrefs() {
    }

    /** Opens the preference file of the application context on first use. */
    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            Context context = BaseLib.getContext();
            if (context != null) {
                preferences = context.getSharedPreferences("avatar_prefs", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    /** Returns the boolean of the key, or the default. */
    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    /** Stores the boolean of the key. */
    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /** Returns the int of the key, or the default. */
    public int getInt(String key, int def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getInt(key, def);
    }

    /** Stores the int of the key. */
    public void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    /** Returns the string of the key, or an empty string. */
    public String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(key, "");
    }

    /** Stores the string of the key. */
    public void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /** Stores a wallpaper file path under the key. */
    public void savePath(String key, String path) {
        putString(key, path);
    }
}
