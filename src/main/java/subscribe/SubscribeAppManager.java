/*
 * Loads the subscribed-app set on construction. It reads a Base64 string from preferences under
 * the key each subclass returns from getStoreKey, then decrypts it with an IV and key also read
 * from preferences (or built-in fallbacks). It decodes the result as UTF-8 and parses it into
 * SubscribeAppInfo entries. Entries whose target and actual status are both 2 are then removed,
 * and the set is saved only if something was dropped.
 */
package subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.evmerel.account.base.utils.AppManagerLogs;

import app.switchui.CommonUtils;
import store.CipherUtils;
import app.store.PushLogger;
import app.store.PreferenceProvider;

import java.util.HashSet;
import java.util.Iterator;

import manager.AppManager;

import model.SubscribeAppInfo;

/**
 * 功能描述：从本地存储读取、解密并解析订阅应用信息
 * @see SubscribeAppInfo
 */
public abstract class SubscribeAppManager extends AppManager {
    /**
     * getStoreKey runs here, inside the superclass constructor and before any subclass field is
     * set, so overrides must not depend on subclass state.
     */
    public SubscribeAppManager(Context context) {
        apps = new HashSet();
        Context storageContext = CommonUtils.getStorageContext(context);
        PreferenceProvider provider = PreferenceProvider.getInstance();
        store = provider;
        provider.init(storageContext);

        subIv = PreferenceProvider.decodeBytes(provider.getString("com.vivo.push.secure_sub_iv", ""));
        // A missing or empty stored IV falls back to the built-in bytes, so decryption never gets
        // an empty IV.
        if (subIv == null || subIv.length <= 0) {
            subIv = new byte[]{34, 32, 33, 37, 33, 34, 32, 33, 33, 33, 34, 41, 35, 35, 32, 32};
        }
        subKey = PreferenceProvider.decodeBytes(provider.getString("com.vivo.push.secure_sub_key", ""));
        if (subKey == null || subKey.length <= 0) {
            // default key
            subKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }

        // Clearing apps under the shared lock means the set holds only what this read yields.
        synchronized (AppManager.LOCK) {
            AppManagerLogs.logStoreKey(getStoreKey());
            apps.clear();

            String strApps = provider.getString(getStoreKey(), null);
            if (TextUtils.isEmpty(strApps)) {
                PushLogger.log("IAppManager", "AppManager init strApps empty.");
            } else if (strApps.length() > 10000) {
                PushLogger.log("IAppManager", "sync  strApps lenght too large");
                clearStore();
            } else {
                try {
                    byte[] decodeBytes = CipherUtils.decrypt(CipherUtils.toKey(subIv), CipherUtils.toKey(subKey), Base64.decode(strApps, Base64.NO_WRAP));

                    String strApps2 = new String(decodeBytes, "utf-8");
                    PushLogger.log("IAppManager", "AppManager init strApps : " + strApps2);
                    HashSet<SubscribeAppInfo> parseApps = parseApps(strApps2);
                    if (parseApps != null) {
                        apps.addAll(parseApps);
                    }
                } catch (Exception e) {
                    clearStore();
                    PushLogger.log("IAppManager", Log.getStackTraceString(e));
                }
            }
        }

        // drop entries whose both states are 2 and persist the remaining set
        synchronized (AppManager.LOCK) {
            boolean removed = false;
            Iterator<SubscribeAppInfo> iterator = apps.iterator();
            while (iterator.hasNext()) {
                SubscribeAppInfo subscribeAppInfo = iterator.next();
                if (subscribeAppInfo.targetStatus == 2 && subscribeAppInfo.actualStatus == 2) {
                    iterator.remove();
                    removed = true;
                }
            }
            if (removed) {
                saveApps(apps);
            }
        }
    }

    /**
     * Parses entries of the form name,target,actual joined by "@#"; "a,1,0@#b,2,2" yields a with
     * statuses 1 and 0 and b with 2 and 2. Entries with fewer than three fields are skipped, and
     * extra fields are ignored. A non-numeric status logs and skips only that entry. Empty input
     * returns null, but non-empty input without a valid entry returns an empty set.
     */
    public final HashSet<SubscribeAppInfo> parseApps(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return null;
        }

        HashSet<SubscribeAppInfo> set = new HashSet<>();
        if (!TextUtils.isEmpty(stored)) {
            for (String entry : stored.trim().split("@#")) {
                String[] split = entry.trim().trim().split(",");
                if (split.length >= 3) {
                    try {
                        String name = split[0];
                        int intValue = Integer.parseInt(split[1]);
                        int intValue2 = Integer.parseInt(split[2]);
                        SubscribeAppInfo subscribeAppInfo = new SubscribeAppInfo();
                        subscribeAppInfo.name = name;
                        subscribeAppInfo.targetStatus = intValue;
                        subscribeAppInfo.actualStatus = intValue2;
                        set.add(subscribeAppInfo);
                    } catch (Exception e) {
                        PushLogger.log("SubscribeAppInfoManager", "str2Clients E: " + e);
                    }
                }
            }
        }
        return set;
    }
}
