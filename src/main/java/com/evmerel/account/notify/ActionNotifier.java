package com.evmerel.account.notify;

/**
 * Holds the sign-in screen's auth task: the listener that runs it, and a task still waiting to
 * run. Nothing in the tree runs them yet.
 */
public class ActionNotifier {

    /** Runs the screen's auth step. */
    public interface AuthTaskListener {
        void onAuthTask();
    }

    private static final ActionNotifier INSTANCE = new ActionNotifier();

    private AuthTaskListener authTaskListener;
    private Runnable pendingTask;

    public static ActionNotifier getInstance() {
        return INSTANCE;
    }

    /** Sets the listener that runs the auth step (null clears it). */
    public void setAuthTaskListener(AuthTaskListener listener) {
        this.authTaskListener = listener;
    }

    /** Sets the task waiting to run (null drops it). */
    public void setPendingTask(Runnable task) {
        this.pendingTask = task;
    }
}
