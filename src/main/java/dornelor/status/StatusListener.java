package dornelor.status;

/**
 * Hears the status changes of a face check.
 */
public abstract class StatusListener {

    /** The check moved to the given status. */
    public abstract void onStatusChanged(int status);
}
