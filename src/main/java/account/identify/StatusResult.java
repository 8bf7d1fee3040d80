/*
 * Immutable pair of a message and a success flag, both fixed at construction.
 */
package account.identify;

public final class StatusResult {
    public final String message;
    public final boolean success;

    public StatusResult(String message, boolean success) {
        this.message = message;
        this.success = success;
    }
}
