package account.identify;

/**
 * Posted on the event bus when a one-key verification ends: the result as JSON and the caller's
 * response handed back unchanged.
 */
public final class VerifyResultEvent {
    public final String result;
    public final String response;

    public VerifyResultEvent(String result, String response) {
        this.result = result;
        this.response = response;
    }
}
