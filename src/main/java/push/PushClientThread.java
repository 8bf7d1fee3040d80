/*
 * Handler that runs PushTask objects, posted as msg.obj, on the looper it is given; messages that
 * carry anything else are ignored. PushDispatcher builds one on its own background looper.
 */
package push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.store.PushLogger;

public final class PushClientThread extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof PushTask) {
            final PushTask pushTask = (PushTask) obj;
            PushLogger.debug("PushClientThread", "PushClientThread-handleMessage, task = " + pushTask);
            // run executes synchronously on this looper's thread.
            pushTask.run();
        }
    }

    public PushClientThread(final Looper looper) {
        super(looper);
    }
}
