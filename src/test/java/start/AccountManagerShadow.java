package start;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The system's AccountManager as Android keeps it: an account's user data may hold keys without a value (the
 * app saves the password it has, none after an SMS sign-in), which Robolectric's own shadow fails on.
 * Set for every test in robolectric.properties.
 */
@Implements(AccountManager.class)
public class AccountManagerShadow extends ShadowAccountManager {

    /** Adds the account with its user data; keys without a value read back as null, as on Android. */
    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Bundle kept = userdata == null ? null : new Bundle(userdata);
        if (userdata != null) {
            for (String key : userdata.keySet()) {
                if (userdata.get(key) == null) {
                    kept.remove(key);
                }
            }
        }
        return super.addAccountExplicitly(account, password, kept);
    }
}
