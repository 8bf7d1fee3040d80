/*
 * Runnable base for push tasks built from an ActionConfigs. The constructor copies its taskId,
 * rejects negative ids and captures the context from PushManager. run logs the command when a
 * context exists and the config is not a PushCommand, then calls the subclass's process.
 */
package push;

import android.content.Context;

import app.activity.ActionConfigs;
import command.PushCommand;
import app.store.PushLogger;

public abstract class PushTask implements Runnable {
    public final ActionConfigs task;

    public int taskId = -1;

    public final Context context;

    public PushTask(ActionConfigs aTask) {
        task = aTask;
        taskId = aTask.taskId;

        // Only negative ids throw, and 0 is accepted. Example: taskId -1 throws
        // IllegalArgumentException, while taskId 0 passes.
        if (taskId < 0) {
            throw new IllegalArgumentException("PushTask need a > 0 task id.");
        }
        // The context is captured at construction, so a context set on PushManager later is not
        // seen here.
        context = PushManager.getInstance().context;
    }

    @Override
    public final void run() {
        final ActionConfigs task = this.task;
        if (null != context && !(task instanceof PushCommand)) {
            PushLogger.log(context, "[执行指令]" + task);
        }
        process(task);
    }

    public abstract void process(ActionConfigs aTask);

    @Override
    public final String toString() {
        // A null task prints as "[null]" instead of throwing.
        return getClass().getSimpleName() + "{" + ((this.task != null) ? this.task.toString() : "[null]") + "}";
    }
}
