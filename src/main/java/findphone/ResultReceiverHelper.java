package findphone;

/**
 * Progress states a find-phone receiver can be told about.
 */
public final class ResultReceiverHelper {
    public static final String EVENT_KEY_FIND_PHONE_CANCEL = "find_phone_cancel";
    public static final String STATE_COMMIT_ERROR = "commit_error";
    public static final String STATE_FETCH_ERROR = "fetch_error";

    private ResultReceiverHelper() {
    }
}
