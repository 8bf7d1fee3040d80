/*
 * Posted by ResponseCallback to the manager's handler. It gives CallBack.onRetryInCellular the
 * retry's Future, the failed call and its IOException on that handler rather than in the thread
 * where the failure arrived. With a null callback it does nothing.
 */
package com.evmerel.account.base.net;

import java.io.IOException;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class RetryInCellularTask implements Runnable {

    public final OkHttpManager manager;
    public final Future future;
    public final Call call;
    public final IOException exception;
    public final CallBack callback;

    public RetryInCellularTask(OkHttpManager manager, Future future, Call call, IOException exception, CallBack callback) {
        this.manager = manager;
        this.future = future;
        this.call = call;
        this.exception = exception;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onRetryInCellular(future, call, exception);
        }
    }
}
