// Stand-in for androidx.localbroadcastmanager:localbroadcastmanager (served only as an AAR): the
// in-process broadcast bus. Only what the app calls is here; no receiver can register through it,
// so a sent broadcast reaches nobody.
package androidx.localbroadcastmanager.content;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private LocalBroadcastManager() {
    }

    /** The process-wide instance. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager();
        }
        return instance;
    }

    /** Sends intent to the receivers registered for it; returns whether any matched (none can). */
    public boolean sendBroadcast(Intent intent) {
        return false;
    }
}
