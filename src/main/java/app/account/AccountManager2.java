package app.account;

import account.AccountInfo2;

import java.util.HashMap;

/**
 * The union (game/pay) SDK's account store: the signed-in account of each game package.
 */
public final class AccountManager2 {
    public static AccountManager2 instance;
    /** Accounts by package name. */
    public final HashMap<String, AccountInfo2> accounts = new HashMap<>();

    /** Created lazily; synchronized so concurrent callers share one instance. */
    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /** Returns the account stored for packageName, or null when none is signed in. */
    public final AccountInfo2 getAccount(String packageName) {
        return accounts.get(packageName);
    }
}
