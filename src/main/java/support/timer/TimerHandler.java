package support.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.store.TaskExecutor;

public final class TimerHandler extends Handler {
    public final RequestTimer owner;

    public TimerHandler(RequestTimer requestTimer, Looper looper) {
        super(looper);
        this.owner = requestTimer;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        RequestTimer requestTimer = this.owner;
        // The remove result is what gets used, so a concurrent removal passes null on, and
        // DispatchTask kind 0 ignores it. The task runs on TaskExecutor.EXECUTOR, not on this
        // looper.
        if (requestTimer.pendingTasks.containsKey(what)) {
            Converter converter = (Converter) requestTimer.pendingTasks.remove(Integer.valueOf(what));
            TaskExecutor.EXECUTOR.execute(new DispatchTask(0, converter));
        }
    }
}
