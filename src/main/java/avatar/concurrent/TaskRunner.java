package avatar.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work from the avatar worker threads back to the main thread.
 */
public final class TaskRunner {
    /** Handler of the main thread. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
