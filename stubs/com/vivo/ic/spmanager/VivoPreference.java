// Stand-in for the vendor common library's preference file (com.vivo.ic.spmanager.VivoPreference): a
// SharedPreferences file of the given name.
package com.vivo.ic.spmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class VivoPreference {

    private final SharedPreferences preferences;

    public VivoPreference(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Returns the string of the key, or the default. */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /** Stores the string of the key at once. */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /** Stores the string of the key in the background. */
    public void putStringAsync(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
