/*
 * Stores remote preload settings in preferences and, when a reference change asks for preloading,
 * starts one download task per configured URL on the preload pool. applyConfig writes the flags,
 * the JSON URL list and the blacklist; onReferenceChanged later reads them back. Preloading needs
 * IS_USE_AVATAR and IS_USE_RESPRELOAD, and either data-traffic preload allowed or network type 2.
 * With IS_USE_OKHTTP off it clears the HTTP cache instead of downloading. pendingCount is set to
 * the number of URLs before submission, and each task decrements it when done.
 */
package avatar.preload;

import android.content.SharedPreferences;

import com.vivo.avatar.core.AvatarConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui.util.NetworkTypeUtils;
import avatar.concurrent.AvatarExecutor;
import config.RemoteConfig;
import datamatrix.VerifyHelper;
import handler.AvatarHandler;
import prefs.AvatarPrefs;

import org.json.JSONArray;
import org.json.JSONException;

public final class ResPreloadEngine implements AvatarHandler {
    /**
     * Number of submitted tasks not yet finished; tasks decrement it while holding this object's
     * lock.
     */
    public int pendingCount;

    @Override // handler.AvatarHandler
    public final void applyConfig(RemoteConfig remoteConfig) {
        boolean useResPreload = remoteConfig.useResPreload;
        AvatarPrefs instance = AvatarPrefs.Holder.INSTANCE;
        instance.putBoolean("IS_USE_RESPRELOAD", useResPreload);
        instance.putString("RES_PRELOAD_LIST", remoteConfig.resList);
        instance.putBoolean("IS_USE_OKHTTP", remoteConfig.useOkhttp);
        instance.putBoolean("IS_USE_DATATRAFFIC_PRELOAD", remoteConfig.resPreloadInDataTraffic);
        // A null blacklist from the remote config is stored as an empty set, so later reads always
        // find a set.
        HashSet hashSet = remoteConfig.okhttpBlacklist;
        if (hashSet == null) {
            hashSet = new HashSet();
        }
        // apply() writes the preference asynchronously; the in-memory value is visible to the next
        // getStringSet at once.
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putStringSet("OKHTTP_BLACK_LIST", hashSet);
        editor.apply();
    }

    @Override // handler.AvatarHandler
    public final void onReset() {
    }

    @Override // handler.AvatarHandler
    public final void onReferenceChanged(WeakReference weakReference, boolean shouldPreload) {
        if (shouldPreload) {
            AvatarPrefs avatarPrefs = AvatarPrefs.Holder.INSTANCE;
            if (avatarPrefs.getBoolean("IS_USE_AVATAR", false) && avatarPrefs.getBoolean("IS_USE_RESPRELOAD", false)) {
                if (avatarPrefs.getBoolean("IS_USE_DATATRAFFIC_PRELOAD", false) || NetworkTypeUtils.getNetworkType(AvatarConfiguration.Holder.INSTANCE.context) == 2) {
                    // IS_USE_OKHTTP defaults to true, so only an explicit false turns preloading
                    // into a cache clear.
                    if (!avatarPrefs.getBoolean("IS_USE_OKHTTP", true)) {
                        AvatarExecutor.execute(new ClearCacheTask());
                        VerifyHelper.logDebug("AvatarResPreloadEngineImpl", "clear okhttp cache");
                        return;
                    }
                    ArrayList arrayList = new ArrayList<>();
                    String jsonData = avatarPrefs.getString("RES_PRELOAD_LIST");
                    // A malformed entry stops parsing at that point, but URLs added before it are
                    // still preloaded.
                    try {
                        JSONArray jsonArray = new JSONArray(jsonData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList.add(jsonArray.getString(i));
                        }
                    } catch (JSONException e) {
                        VerifyHelper.logThrowable("AvatarConfigStore", e);
                    }
                    if (arrayList.size() != 0) {
                        VerifyHelper.logInfo("AvatarResPreloadEngineImpl", "start preload size = " + arrayList.size());
                        HashSet<String> defaultSet = new HashSet<>();
                        SharedPreferences sharedPreferences = AvatarPrefs.Holder.INSTANCE.preferences;
                        if (sharedPreferences == null) {
                            throw new RuntimeException("SharedPreferences is not init", new Throwable());
                        }
                        // Falls back to the empty defaultSet when no blacklist was ever stored, so
                        // tasks can call contains on it.
                        Set stringSet = sharedPreferences.getStringSet("OKHTTP_BLACK_LIST", defaultSet);
                        // Set before any task is submitted so an early-finishing task cannot take
                        // the count to zero while others are still queued.
                        this.pendingCount = arrayList.size();
                        int index = 0;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            PreloadTask preloadTask = new PreloadTask(this, stringSet, (String) it.next(), index);
                            ThreadPoolExecutor threadPoolExecutor = PreloadExecutor.executor;
                            threadPoolExecutor.execute(preloadTask);
                            index++;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
