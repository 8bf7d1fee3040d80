package callback;

/**
 * Receives the result code of a guard message confirmation (0 on success, the server's code
 * otherwise, -1 when the request failed).
 */
public interface ResultCallback {
    /** Called with the result code. */
    void onResult(int retCode);
}
