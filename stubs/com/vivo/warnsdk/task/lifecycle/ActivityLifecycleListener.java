// Stand-in for the monitoring SDK's activity tracker (com.vivo.warnsdk.task.lifecycle.ActivityLifecycleListener):
// follows the app's activities to know the current one and whether the app is in the foreground.
package com.vivo.warnsdk.task.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final List<AppForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private String currentActivityName;

    /** Adds a foreground listener. */
    public void registerListener(AppForegroundListener listener) {
        listeners.add(listener);
    }

    /** Removes a foreground listener. */
    public void unregisterListener(AppForegroundListener listener) {
        listeners.remove(listener);
    }

    /** Tells whether an activity of the app is started. */
    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /** Returns the class name of the last resumed activity. */
    public String getCurrentActivityName() {
        return currentActivityName;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (AppForegroundListener listener : listeners) {
                listener.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (AppForegroundListener listener : listeners) {
                listener.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
