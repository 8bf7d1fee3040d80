package push;

import app.store.PushLogger;

/**
 * Runs when a request sent to the push service got no answer in time.
 */
public final class RequestTimeout implements Runnable {
    public final PushManager manager;
    public final String requestId;

    public RequestTimeout(PushManager manager, String requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        PushLogger.i("PushClientManager", "request " + requestId + " timed out");
    }
}
