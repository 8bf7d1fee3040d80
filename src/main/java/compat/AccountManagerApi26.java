package compat;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * Account visibility, public from API 26.
 */
public final class AccountManagerApi26 {

    private AccountManagerApi26() {
    }

    /** Makes the account visible to the given package. */
    public static boolean setAccountVisibility(AccountManager am, Account account, String packageName) {
        return am.setAccountVisibility(account, packageName, AccountManager.VISIBILITY_VISIBLE);
    }
}
