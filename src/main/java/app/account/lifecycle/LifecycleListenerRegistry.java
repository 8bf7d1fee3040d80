package app.account.lifecycle;

/**
 * A registry interface that allows listeners to register for notifications about lifecycle change events.
 */
public interface LifecycleListenerRegistry {

    /**
     * Adds the given {@link LifecycleListener}; the listener is notified of the current state immediately.
     */
    void addListener(LifecycleListener listener);

    /**
     * Removes the given listener from the list of listeners.
     *
     * @param listener The listener to remove.
     */
    void removeListener(LifecycleListener listener);
}
