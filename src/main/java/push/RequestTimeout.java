package push;

import app.store.Logger2;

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
        Logger2.i("PushClientManager", "request " + requestId + " timed out");
    }
}
