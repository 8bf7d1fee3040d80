package app.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The Application's activity lifecycle callbacks (App registers them at start). They carry an
 * on/off switch that App sets off and nothing turns on, so no callback has work to do.
 */
public final class AccountSettings implements Application.ActivityLifecycleCallbacks {
    public boolean enabled;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
