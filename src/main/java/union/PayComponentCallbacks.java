/*
 * Only logs, under the "UnionManager" tag: the new orientation value on each configuration change,
 * and each low-memory signal; the held manager is never read or changed here.
 */
package union;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.vivo.unionsdk.utils.UnionLog;

import app.pay2.PayManager;

/**
 * Hears configuration changes and low memory of the app for the pay manager.
 */
public final class PayComponentCallbacks implements ComponentCallbacks {
    public final PayManager manager;

    public PayComponentCallbacks(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UnionLog.d("UnionManager", "onConfigurationChanged " + newConfig.orientation);
    }

    @Override
    public void onLowMemory() {
        UnionLog.d("UnionManager", "onLowMemory");
    }
}
