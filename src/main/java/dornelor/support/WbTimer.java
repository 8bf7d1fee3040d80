package dornelor.support;

import java.util.Timer;

/**
 * The timer of a live check: the scheduler its timeouts run on and whether it is stopped.
 */
public class WbTimer {
    public boolean stopped;
    public Timer scheduler;

    /** Stops the timer and drops its scheduled timeouts. */
    public void stop() {
        stopped = true;
        if (scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
    }
}
