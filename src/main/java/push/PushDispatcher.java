/*
 * Holds two shared handlers, created when the class first loads: one on the main looper, and one
 * on a started "push_client_thread" background thread that runs PushTask messages. post sends work
 * to the main thread.
 */
package push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class PushDispatcher {
    public static final Handler MAIN_HANDLER;

    public static final PushClientThread THREAD_HANDLER;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper is called, so start comes first.
        final HandlerThread clientThread = new HandlerThread("push_client_thread");
        clientThread.start();
        THREAD_HANDLER = new PushClientThread(clientThread.getLooper());
    }

    /**
     * 将runnable消息发给主线程中的队列执行
     */
    public static void post(final Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
