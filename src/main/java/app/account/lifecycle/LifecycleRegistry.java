/*
 * Tracks lifecycle listeners in a weak set together with stopped and destroyed flags. addListener
 * tells each new listener the current state at once. stop sets the stopped flag and calls onStop
 * on a snapshot of the set.
 */
package app.account.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import collection.CollectionUtils;

public final class LifecycleRegistry implements LifecycleListenerRegistry {
    /**
     * Keys are weak, so a listener with no other strong reference can vanish from the set without
     * removeListener being called.
     */
    public final Set<LifecycleListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

    public boolean isStopped;
    public boolean isDestroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);

        // Destroyed takes precedence over stopped: a listener added when both flags are set gets
        // only onDestroy.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStopped) {
            listener.onStop();
        } else {
            listener.onStart();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
        isStopped = true;
        // Iterate over a copy so listeners may change the set while being notified
        for (LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }
}
