package stats;

/**
 * Counts activity creations for the process.
 */
public final class ActivityCounter {
    /** Number of times the overseas FAQ page was created. */
    public static int createCount;

    private ActivityCounter() {
    }
}
