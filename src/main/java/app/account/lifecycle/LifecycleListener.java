package app.account.lifecycle;

/**
 * An interface to implement when you want to do something on lifecycle events
 */
public interface LifecycleListener {
    /**
     * Callback for when the owner is started.
     */
    void onStart();

    /**
     * Callback for when the owner is stopped.
     */
    void onStop();

    /**
     * Callback for when the owner is destroyed.
     */
    void onDestroy();
}
