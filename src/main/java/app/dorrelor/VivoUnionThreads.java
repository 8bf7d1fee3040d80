/*
 * Starts one background HandlerThread when the class loads and binds a Handler to its Looper, so
 * posted work runs in order on that thread.
 */
package app.dorrelor;

import android.os.Handler;
import android.os.HandlerThread;

public final class VivoUnionThreads {

    public static final Handler workerHandler;

    public static final HandlerThread workerThread = new HandlerThread("vivounion_worker_thread");

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
