package avatar;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.avatar.AvatarManager;
import avatar.concurrent.AvatarExecutor;
import avatar.concurrent.TaskRunner;
import prefs.AvatarPrefs;

/**
 * The dynamic avatar switch as the pages see it: whether the avatar feature is on (the
 * IS_USE_AVATAR flag the remote avatar config stores in AvatarPrefs) and the listeners told when
 * it changes.
 */
public final class AvatarSdkHelper {

    /** Told when the avatar switch changes, with the previous and the current state. */
    public interface StateListener {
        void onStateChanged(boolean previous, boolean current);
    }

    /** Holds the one helper. */
    public static final class Holder {
        public static final AvatarSdkHelper AvatarSdkInstance = new AvatarSdkHelper();
    }

    /** Listeners of the switch; copy-on-write so a listener may leave while they are told. */
    public final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    private AvatarSdkHelper() {
    }

    /** Whether the dynamic avatar feature is on; off until the remote avatar config turns it on. */
    public static boolean isAvatarEnabled() {
        return AvatarPrefs.Holder.INSTANCE.getBoolean("IS_USE_AVATAR", false);
    }

    /**
     * Prepares the avatar SDK for the page: fetches the remote avatar config off the main thread
     * (AvatarManager), then tells the listeners the switch's state before and after it.
     */
    public static void initAvatar(Activity activity, boolean preload) {
        boolean previous = isAvatarEnabled();
        AvatarManager.FetchConfigTask task = AvatarManager.factory.get().new FetchConfigTask();
        task.setActivity(new WeakReference<>(activity));
        task.setShowOnStart(preload);
        AvatarExecutor.execute(() -> {
            task.run();
            // Posted after the task's own step that applies the config.
            TaskRunner.post(() -> {
                boolean enabled = isAvatarEnabled();
                for (StateListener listener : Holder.AvatarSdkInstance.stateListeners) {
                    listener.onStateChanged(previous, enabled);
                }
            });
        });
    }
}
