package app.config;

import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.UnionLog;

import app.dorrelor.PrefsStore;
import app.net.NetResponse;
import app.net.ResponseListener;
import app.ui.listeners.DispatchCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the union SDK's common config answer (ConfigParser's map): keeps each value in the config
 * cache and the preferences, notes the update time, then runs the waiting config callbacks.
 */
public final class ConfigResponseCallback implements ResponseListener {

    @Override
    public final void onResponse(NetResponse response) {
        CallbackDispatcher dispatcher = CallbackDispatcher.Holder.INSTANCE;
        SharedPreferences.Editor editor = PrefsStore.getInstance(dispatcher.context).prefs.edit();
        if (response != null && response.data instanceof HashMap) {
            for (Map.Entry<?, ?> entry : ((HashMap<?, ?>) response.data).entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                dispatcher.configStore.cache.put(key, value);
                editor.putString("prefs.commonConfig." + key, value);
            }
        }
        editor.putLong("prefs.configLastUpdate.", System.currentTimeMillis());
        editor.apply();
        dispatcher.flushCallbacks();
    }

    /** The waiting callbacks still run, on the config kept so far. */
    @Override
    public final void onFailure(DispatchCallback error) {
        UnionLog.e("UnionConfigManager", "commonConfig request failed");
        CallbackDispatcher.Holder.INSTANCE.flushCallbacks();
    }
}
