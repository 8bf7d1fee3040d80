/*
 * Runnable posted by CallbackDispatcher that calls onFlush on each queued callback in list order
 * and then empties the list.
 */
package app.config;

import java.util.Vector;

public final class FlushTask implements Runnable {
    public final CallbackDispatcher dispatcher;

    public FlushTask(CallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        CallbackDispatcher dispatcher = this.dispatcher;
        for (CallbackDispatcher.Callback2 callback : (Vector<CallbackDispatcher.Callback2>) dispatcher.callbacks) {
            callback.onFlush();
        }
        // The list is cleared only after every callback has run, so if a callback throws, the list
        // stays intact.
        dispatcher.callbacks.clear();
    }
}
