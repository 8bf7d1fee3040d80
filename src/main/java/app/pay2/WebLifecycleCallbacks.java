/*
 * Tracks, per activity, whether it is between start and stop in the shared ForegroundState map.
 * The map is keyed by the activity's toString(): an entry is added as TRUE on start, set to FALSE
 * on stop and removed on destroy. The remaining callbacks do nothing.
 */
package app.pay2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ForegroundState.foregroundStates: an activity counts as in the foreground from its start
 * to its stop.
 */
public final class WebLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ForegroundState state;

    public WebLifecycleCallbacks(ForegroundState state) {
        this.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Stop and destroy must produce the same key string, or they update and remove a different
        // entry.
        state.foregroundStates.put(activity.toString(), Boolean.TRUE);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        state.foregroundStates.put(activity.toString(), Boolean.FALSE);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry, rather than leaving it FALSE, stops the map from growing with each
        // new activity instance.
        state.foregroundStates.remove(activity.toString());
    }
}
