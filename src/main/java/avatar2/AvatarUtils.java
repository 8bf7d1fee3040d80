/*
 * Holds shared upload state: the list of pending cancelable tasks and the time of the last posted
 * status. It checks whether the weakly held activity is still usable before posting status tasks
 * through TaskRunner, and it throttles frequent progress updates.
 */
package avatar2;

import android.app.Activity;

import app.media.Cancelable;
import avatar.concurrent.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import webview.SecureWebView;

public final class AvatarUtils {
    public static long lastRunTime;
    public static final ArrayList<Cancelable> tasks = new ArrayList<>();

    /**
     * False for a null reference, a cleared referent or an activity that is finishing.
     */
    public static boolean isActivityAlive(WeakReference<Activity> weakReference) {
        return (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) ? false : true;
    }

    public static void sendStatus(int progress, int status, SecureWebView secureWebView, String state, String message, WeakReference weakReference) {
        if (isActivityAlive(weakReference)) {
            // Updates closer than 200 ms apart are dropped unless complete or in state "3" or "4"
            if (Math.abs(System.currentTimeMillis() - lastRunTime) < 200 && progress != 100 && !"4".equals(state) && !"3".equals(state)) {
                return;
            }
            // Only updates that pass are timed. Example: a post at t=1000, then progress 40 at
            // t=1150, is dropped; progress 100 at t=1150 is posted. Math.abs also lets a clock
            // that jumps backwards throttle.
            lastRunTime = System.currentTimeMillis();
            TaskRunner.post(new UploadStatusTask(progress, status, secureWebView, state, message, weakReference));
        }
    }
}
