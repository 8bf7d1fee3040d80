package account.login2;

import android.accounts.AccountAuthenticatorResponse;

import java.util.ArrayList;

/**
 * The response can be replaced later. The pending callback list stays the same object for the
 * holder's life.
 */
public final class AuthenticatorResponseHolder {
    public AccountAuthenticatorResponse response;
    public final ArrayList pendingCallbacks = new ArrayList();

    public AuthenticatorResponseHolder(AccountAuthenticatorResponse accountAuthenticatorResponse) {
        this.response = accountAuthenticatorResponse;
    }
}
