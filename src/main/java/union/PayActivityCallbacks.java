/*
 * Records the foreground activity on a shared PayManager from lifecycle callbacks: resuming
 * overwrites topActivity, while pausing or destroying clears it only if that same instance is
 * still stored; the other callbacks do nothing.
 */
package union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.pay2.PayManager;

/**
 * Keeps the pay manager's top activity: the activity last resumed, cleared when it pauses or is
 * destroyed.
 */
public final class PayActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final PayManager manager;

    public PayActivityCallbacks(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Checked by identity, so a late pause of an older activity leaves a newer resumed one in
        // place.
        if (manager.topActivity == activity) {
            manager.topActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Same check again, so a destroyed activity never stays recorded.
        if (manager.topActivity == activity) {
            manager.topActivity = null;
        }
    }
}
