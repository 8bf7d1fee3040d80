/*
 * Stand-in for the push SDK's command task (worker.CommandTask, named as its caller names it):
 * runs a received command message off the worker's looper. No push service is set up, so no
 * command arrives and the message is only logged.
 */
package worker;

import android.util.Log;

public final class CommandTask implements Runnable {
    public final int kind;
    public final Object worker;
    public final Object message;

    public CommandTask(int kind, Object worker, Object message) {
        this.kind = kind;
        this.worker = worker;
        this.message = message;
    }

    @Override
    public void run() {
        Log.i("CommandWorker", "no push service, command not handled: " + message);
    }
}
