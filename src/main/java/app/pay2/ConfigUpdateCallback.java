/*
 * Runs when the dispatcher flushes its callbacks. It reads the config value stored under the given
 * key and saves a boolean under that same key in the app prefs. The boolean is true when the value
 * contains "all" or this device's model string. It is false otherwise, and also when the value is
 * empty.
 */
package app.pay2;

import android.text.TextUtils;

import app.config.CallbackDispatcher;
import app.dorrelor.PrefsStore;
import app.util.DeviceIdReader;

import com.evmerel.account.feature.home.ui.VBalanceActivity;

public final class ConfigUpdateCallback implements CallbackDispatcher.Callback2 {
    public final VBalanceActivity activity;
    public final String packageName;

    public ConfigUpdateCallback(VBalanceActivity vBalanceActivity, String packageName) {
        this.packageName = packageName;
        this.activity = vBalanceActivity;
    }

    @Override // app.config.CallbackDispatcher.Callback2
    public final void onFlush() {
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.Holder.INSTANCE;
        String key = this.packageName;
        String value = callbackDispatcher.configStore.getConfig(key, "");
        VBalanceActivity vBalanceActivity = this.activity;
        boolean enabled = true;
        // The value "all" gives true on any device. The value "X1,X2" gives true only on a device
        // whose model string occurs in it.
        if (TextUtils.isEmpty(value) || (!value.contains("all") && !value.contains(DeviceIdReader.getModel()))) {
            enabled = false;
        }
        PrefsStore.getInstance(vBalanceActivity).prefs.edit().putBoolean(key, enabled).apply();
    }
}
