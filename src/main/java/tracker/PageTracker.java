package tracker;

/**
 * Counts how often the exercise web page was opened in this process.
 */
public final class PageTracker {
    public static int openCount;

    private PageTracker() {
    }
}
