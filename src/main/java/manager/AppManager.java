package manager;

import android.util.Base64;
import android.util.Log;

import app.store.PushLogger;
import app.store.PreferenceProvider;
import model.SubscribeAppInfo;
import store.CipherUtils;

import java.util.HashSet;

/**
 * Base of the push client's subscription managers: the set of subscribed entries, kept encrypted
 * in the push preferences under the subclass's store key.
 */
public abstract class AppManager {
    /** Guards loading and saving of every manager's set. */
    public static final Object LOCK = new Object();

    public HashSet<SubscribeAppInfo> apps;
    public PreferenceProvider store;
    public byte[] subIv;
    public byte[] subKey;

    /** The preference key the entries are stored under. */
    public abstract String getStoreKey();

    /** Removes the stored entries. */
    public void clearStore() {
        store.remove(getStoreKey());
    }

    /**
     * Stores the entries as "name,targetStatus,actualStatus" joined by "@#", encrypted and
     * Base64 (NO_WRAP) encoded; an empty set clears the store.
     */
    public void saveApps(HashSet<SubscribeAppInfo> set) {
        StringBuilder sb = new StringBuilder();
        for (SubscribeAppInfo info : set) {
            if (sb.length() > 0) {
                sb.append("@#");
            }
            sb.append(info.name).append(',').append(info.targetStatus).append(',').append(info.actualStatus);
        }
        if (sb.length() == 0) {
            clearStore();
            return;
        }
        try {
            byte[] encrypted = CipherUtils.encrypt(CipherUtils.toKey(subIv), CipherUtils.toKey(subKey), sb.toString().getBytes("utf-8"));
            store.putString(getStoreKey(), Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (Exception e) {
            clearStore();
            PushLogger.log("IAppManager", Log.getStackTraceString(e));
        }
    }
}
