/*
 * Reads a config value from an in-memory cache and falls back to shared preferences under a
 * prefixed key.
 */
package app.config;

import app.dorrelor.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public final class ConfigStore {
    public Context context;
    public HashMap cache;

    public final String getConfig(String key, String def) {
        // An empty or null key gives an empty string, not def.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cached = (String) this.cache.get(key);
        // An empty cached value counts as absent, so prefs.commonConfig.<key> is read, with def
        // used when it is missing.
        if (TextUtils.isEmpty(cached)) {
            PrefsStore prefs = PrefsStore.getInstance(this.context);
            cached = prefs.prefs.getString("prefs.commonConfig." + key, def);
        }
        return cached;
    }
}
