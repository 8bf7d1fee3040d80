package account.login2;

import android.accounts.AccountAuthenticatorResponse;

import java.util.ArrayList;

/**
 * The response can be replaced later. The list of steps (open login screens) stays the same object for the
 * holder's life.
 */
public final class AuthenticatorResponseHolder {
    public AccountAuthenticatorResponse response;
    public final ArrayList steps = new ArrayList();

    public AuthenticatorResponseHolder(AccountAuthenticatorResponse accountAuthenticatorResponse) {
        this.response = accountAuthenticatorResponse;
    }
}
