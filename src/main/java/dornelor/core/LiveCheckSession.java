package dornelor.core;

import dornelor.support.WbTimer;

/**
 * The running live check: its status (as the check's status listener reports it) and its timer.
 */
public class LiveCheckSession extends LiveCheckHelper {
    public int status;
    public final WbTimer timer = new WbTimer();

    /** Ends the session: its timer stops. */
    public void release() {
        timer.stop();
    }
}
