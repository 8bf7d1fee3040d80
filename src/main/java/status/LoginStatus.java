package status;

/**
 * The login state kept in memory; account deletion sets it to 0 (signed out).
 */
public final class LoginStatus {
    public static volatile int status;

    /** Sets the login state. */
    public static void setStatus(int value) {
        status = value;
    }
}
