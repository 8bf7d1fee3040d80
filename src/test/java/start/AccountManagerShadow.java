package start;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's AccountManager as Android keeps it: an account's user data may hold keys without a value (the
 * app saves the password it has, none after an SMS sign-in), which Robolectric's own shadow fails on; an
 * account is renamed with its password, data and tokens. Set for every test in robolectric.properties.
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

    /** Moves the account, its password, user data and tokens to the new name and tells the callback the renamed account. */
    @Implementation
    protected AccountManagerFuture<Account> renameAccount(Account account, String newName,
            AccountManagerCallback<Account> callback, Handler handler) {
        Account renamed = new Account(newName, account.type);
        Map<Account, Map<String, String>> userData = ReflectionHelpers.getField(this, "userData");
        Map<Account, Map<String, String>> authTokens = ReflectionHelpers.getField(this, "authTokens");
        Bundle data = new Bundle();
        userData.getOrDefault(account, new HashMap<>()).forEach(data::putString);
        Map<String, String> tokens = new HashMap<>(authTokens.getOrDefault(account, new HashMap<>()));
        String password = getPassword(account);
        removeAccountExplicitly(account);
        addAccountExplicitly(renamed, password, data);
        tokens.forEach((type, token) -> setAuthToken(renamed, type, token));
        setPreviousAccountName(renamed, account.name);
        AccountManagerFuture<Account> future = new AccountManagerFuture<Account>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Account getResult() {
                return renamed;
            }

            @Override
            public Account getResult(long timeout, TimeUnit unit) {
                return renamed;
            }
        };
        if (callback != null) {
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(() -> callback.run(future));
        }
        return future;
    }
}
