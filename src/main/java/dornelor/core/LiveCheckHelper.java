package dornelor.core;

/**
 * Entry to the live check of a face verification: the one running session.
 */
public class LiveCheckHelper {
    private static final LiveCheckSession SESSION = new LiveCheckSession();

    /** The live check session. */
    public static LiveCheckHelper getInstance() {
        return SESSION;
    }

    /**
     * The version of the live check, as crash reports carry it. The tree names no version
     * value anywhere, so it is empty.
     */
    public static String getSdkVersion() {
        return "";
    }

    /** Stops the running live check. */
    public static void stopLiveCheck() {
        SESSION.release();
    }
}
