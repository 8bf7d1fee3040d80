/*
 * Keeps one process-wide SharedPreferences file, opened on first use, and writes string values to
 * it either synchronously or in the background.
 */
package app.dorrelor;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    public static PrefsStore instance;
    public SharedPreferences prefs;

    public static synchronized PrefsStore getInstance(Context context) {
        PrefsStore helper;
        synchronized (PrefsStore.class) {
            if (instance == null) {
                helper = new PrefsStore();
                // The application context is the one kept; the context passed to later calls is
                // ignored.
                helper.prefs = context.getApplicationContext().getSharedPreferences("prefs_vivounionsdk", Context.MODE_PRIVATE);
                instance = helper;
            }
            helper = instance;
        }
        return helper;
    }

    public final void putString2(String key, String data, boolean forceCommit) {
        SharedPreferences sp = this.prefs;
        // commit writes to disk before it returns; apply returns at once and writes in the
        // background.
        if (forceCommit) {
            sp.edit().putString(key, data).commit();
        } else {
            sp.edit().putString(key, data).apply();
        }
    }
}
