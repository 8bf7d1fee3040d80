package app.account.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestTracker {

    /**
     * A weak set of tracked requests.
     */
    public final Set<com.bumptech.glide.request.Request> requests =
            Collections.newSetFromMap(new WeakHashMap<com.bumptech.glide.request.Request, Boolean>());

    /** A list of pending requests. */
    public final ArrayList pendingRequests = new ArrayList();

    public boolean isPaused;

    /**
     * Stops tracking the given request and clears it if it was tracked.
     *
     * @return {@code true} if removed, or if the request is {@code null}
     */
    public boolean clearAndRemove(com.bumptech.glide.request.Request request) {
        if (request == null) {
            return true;
        }

        boolean removed = requests.remove(request);
        // The pending-list removal runs before the ||, so a request held in both collections
        // leaves both. Swapping the operands could skip it.
        removed = pendingRequests.remove(request) || removed;
        if (removed) {
            // Only a request that was actually tracked gets cleared.
            request.clear();
        }
        return removed;
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
