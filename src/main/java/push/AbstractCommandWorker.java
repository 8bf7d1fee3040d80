/*
 * Base for workers that process push command Intents on their own background thread. The
 * constructor starts a HandlerThread named after the subclass and binds a CommandHandler to its
 * looper. Each message must carry an Intent in obj. The handler wraps the Intent in a PushMessage,
 * logs it, and hands it to the shared TaskExecutor as a CommandTask that holds this worker.
 * context must be set before messages arrive, or they are dropped.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import messages.PushMessage;
import app.store.PushLogger;
import app.store.TaskExecutor;
import worker.CommandTask;

public abstract class AbstractCommandWorker {

    public final CommandHandler handler;
    public final Object lock = new Object();

    public Context context;

    public AbstractCommandWorker() {
        // The thread starts in the constructor, so each instance starts its own thread.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), 1);
        handlerThread.start();
        handler = new CommandHandler(handlerThread.getLooper());
    }

    public final class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg) {
            Intent intent = (Intent) msg.obj;
            // A null intent or an unset context drops the message after logging.
            if (intent == null || context == null) {
                PushLogger.info("CommandWorker", " handleMessage error: intent : " + intent + ", mContext: " + context);
                return;
            }
            PushMessage pushMessage = new PushMessage();
            pushMessage.extra = "";
            pushMessage.intent = intent;
            // If building the log string throws, the error is logged and the message is dropped
            // before any task is queued.
            try {
                PushLogger.info("CommandWorker", "received msg : " + pushMessage.toLogString());
            } catch (Exception ex) {
                androidx.fragment.app.BuilderParamLogHelpers.appendAndLogError(ex, new StringBuilder("handle message err : "), "CommandWorker");
                return;
            }
            // Work leaves this handler thread here; the CommandTask runs on the executor.
            TaskExecutor.EXECUTOR.execute(new CommandTask(0, AbstractCommandWorker.this, pushMessage));
        }
    }
}
