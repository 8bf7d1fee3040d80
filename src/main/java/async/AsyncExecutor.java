package async;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ic.VLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread and hands its result to a callback on the main thread.
 */
public final class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** The pool that background tasks are submitted to. */
    public static final ExecutorService service = EXECUTOR;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncExecutor() {
    }

    /** Receives the task's result on the main thread. */
    public interface TaskCallback<T> {
        void onSuccess(T data);
    }

    /** Runs task in the background; a task that throws is logged and gives no callback. */
    public static <T> void submit(Callable<T> task, TaskCallback<T> callback) {
        EXECUTOR.execute(() -> {
            try {
                T result = task.call();
                MAIN.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                VLog.e("AsyncExecutor", "task failed", e);
            }
        });
    }
}
