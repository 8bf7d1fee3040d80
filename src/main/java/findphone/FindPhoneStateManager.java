/*
 * Process-wide singleton holding the ResultReceivers that want find-phone state from Android R on;
 * FindPhoneHelper adds and removes them.
 */
package findphone;

import android.os.ResultReceiver;

import java.util.ArrayList;

import app.switchui.CommonUtils;

public final class FindPhoneStateManager {
    public static volatile FindPhoneStateManager instance = null;
    /**
     * Holds each receiver at most once. FindPhoneHelper removes entries from this public list
     * directly.
     */
    public final ArrayList receivers;

    public FindPhoneStateManager() {
        receivers = new ArrayList(2);
    }

    public static final FindPhoneStateManager getInstance() {
        if (instance != null)
            return instance;
        synchronized (FindPhoneStateManager.class) {
            if (instance == null)
                instance = new FindPhoneStateManager();
        }
        return instance;
    }

    public final void addResultReceiver(final ResultReceiver resultReceiver) {
        CommonUtils.logByMode("FindPhoneStateManager", "setResultReceiver，resultReceiver is:" + resultReceiver);
        // Null is ignored and a receiver already present is not added twice, so a single remove
        // takes it out.
        if (resultReceiver != null && !receivers.contains(resultReceiver))
            receivers.add(resultReceiver);
    }

    /** Removes the receiver; an unknown one is ignored. */
    public final void removeResultReceiver(ResultReceiver resultReceiver) {
        receivers.remove(resultReceiver);
    }
}
