package task;

/**
 * Runs a start-up step on the calling thread.
 */
public final class TaskRunner {

    /** Runs the step when it is a Runnable. */
    public void run(Object step) {
        if (step instanceof Runnable) {
            ((Runnable) step).run();
        }
    }
}
