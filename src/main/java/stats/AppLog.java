package stats;

/**
 * Page statistics kept in memory for the process.
 */
public final class AppLog {
    /** Number of times the check-in web page was created. */
    public static int checkInPageCount;

    private AppLog() {
    }
}
