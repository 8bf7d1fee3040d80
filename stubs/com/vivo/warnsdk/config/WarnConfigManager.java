// Stand-in for the monitoring SDK's settings holder (com.vivo.warnsdk.config.WarnConfigManager): keeps the
// activity tracker registered on the application.
package com.vivo.warnsdk.config;

import android.app.Application;
import android.content.Context;

import com.vivo.warnsdk.manager.SdkManager;
import com.vivo.warnsdk.task.lifecycle.ActivityLifecycleListener;

public final class WarnConfigManager {

    private static final WarnConfigManager INSTANCE = new WarnConfigManager();

    private ActivityLifecycleListener lifecycleListener;

    private WarnConfigManager() {
    }

    /** Returns the single holder. */
    public static WarnConfigManager getInstance() {
        return INSTANCE;
    }

    /** Returns the activity tracker, registering it on the application the first time. */
    public synchronized ActivityLifecycleListener getActivityLifecycleListener() {
        if (lifecycleListener == null) {
            Context context = SdkManager.getInstance().getContext();
            if (context == null) {
                return null;
            }
            lifecycleListener = new ActivityLifecycleListener();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleListener);
        }
        return lifecycleListener;
    }
}
