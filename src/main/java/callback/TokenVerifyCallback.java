package callback;

/**
 * Told when the account verification that a page opened for an expired token has succeeded.
 */
public interface TokenVerifyCallback {

    /** The account was verified; the action that waited on it may go on. */
    void onVerified();
}
