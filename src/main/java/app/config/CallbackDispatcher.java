/*
 * Holds one shared dispatcher that empties its callback list by posting a FlushTask to its
 * handler. The handler and callbacks fields must be set before flushCallbacks is called.
 */
package app.config;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

public final class CallbackDispatcher {
    public Handler handler;
    public ConfigStore configStore;
    public Context context;
    public Vector callbacks;

    public static final class Holder {
        /**
         * Built when Holder is first used, so the shared instance is created lazily during class
         * initialisation.
         */
        public static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    }

    // Runs and clears the pending callbacks on the handler's thread.
    public final void flushCallbacks() {
        Handler handler = this.handler;
        handler.post(new FlushTask(this));
    }

    public interface Callback2 {
        void onFlush();
    }
}
