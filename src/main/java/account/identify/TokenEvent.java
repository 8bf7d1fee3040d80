package account.identify;

/**
 * Posted on the event bus when the verified account's encrypted name changes: the encrypted
 * account and whether it is the account name (rather than a phone number or email).
 */
public final class TokenEvent {
    public final String encryptAccount;
    public final boolean isAccountName;

    public TokenEvent(String encryptAccount, boolean isAccountName) {
        this.encryptAccount = encryptAccount;
        this.isAccountName = isAccountName;
    }

    @Override
    public final String toString() {
        return "TokenEvent{isAccountName=" + isAccountName + '}';
    }
}
