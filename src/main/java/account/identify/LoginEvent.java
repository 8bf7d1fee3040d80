package account.identify;

/**
 * Posted on the event bus when a login ends: the result state, the account name, and who asked
 * for the login.
 */
public final class LoginEvent {
    public final int state;
    public final String accountName;
    public final String from;

    public LoginEvent(int state, String accountName, String from) {
        this.state = state;
        this.accountName = accountName;
        this.from = from;
    }
}
