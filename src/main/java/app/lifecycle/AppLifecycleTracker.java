/*
 * Tracks the app's activities through the platform lifecycle callbacks and exposes the results as
 * public fields on one lazily created instance. Starting and stopping an activity adjust a counter
 * whose zero value means nothing is started. The first start clears inBackground. A destroy seen
 * while the counter is zero marks the app as backgrounded and, if avatar configuration is
 * initialized, releases the avatar templates. The instance also remembers the last resumed
 * activity and whether an AvatarActivity has been created and not yet destroyed.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ui.util.LazySingleton;

import com.vivo.avatar.core.AvatarActivity;
import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.template.TemplateManager;

import datamatrix.VerifyHelper;

public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final LazySingleton<AppLifecycleTracker> instance = new LazySingleton<AppLifecycleTracker>() {
        @Override
        public final AppLifecycleTracker create() {
            return new AppLifecycleTracker();
        }
    };
    /**
     * Started minus stopped activities; zero means none is started.
     */
    public int activityCount;
    public Activity resumedActivity;
    public boolean inBackground;
    public boolean avatarActive;

    public static AppLifecycleTracker getInstance() {
        return instance.get();
    }

    public AppLifecycleTracker() {
        this.activityCount = 0;
        this.resumedActivity = null;
        // Starts true, so the app counts as backgrounded until the first activity starts.
        this.inBackground = true;
        this.avatarActive = false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof AvatarActivity) {
            this.avatarActive = true;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The platform stops an activity before destroying it, so when the last started one is
        // destroyed the counter is already zero. Every destroy that arrives while nothing is
        // started takes this path, so the release can run more than once.
        if (this.activityCount == 0) {
            this.inBackground = true;
            if (AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
                VerifyHelper.logInfo("Avatar", "avatar end");
                TemplateManager.getInstance().release();
            }
            VerifyHelper.logInfo("AppLifecycleImpl", "AvatarApp close");
        }
        // Cleared only if it still refers to this activity, so a newer resumed activity is kept
        // when an older one is destroyed later.
        if (this.resumedActivity == activity) {
            this.resumedActivity = null;
        }
        if (activity instanceof AvatarActivity) {
            this.avatarActive = false;
            VerifyHelper.logInfo("AppLifecycleImpl", "AvatarActivity onActivityDestroyed");
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.resumedActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Only the step from zero to one marks the app as foreground.
        if (this.activityCount == 0) {
            this.inBackground = false;
        }
        this.activityCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.activityCount--;
    }
}
