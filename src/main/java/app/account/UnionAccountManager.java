package app.account;

import account.UnionAccountInfo;

import java.util.HashMap;

/**
 * The union (game/pay) SDK's account store: the signed-in account of each game package.
 */
public final class UnionAccountManager {
    public static UnionAccountManager instance;
    /** Accounts by package name. */
    public final HashMap<String, UnionAccountInfo> accounts = new HashMap<>();

    /** Created lazily; synchronized so concurrent callers share one instance. */
    public static synchronized UnionAccountManager getInstance() {
        if (instance == null) {
            instance = new UnionAccountManager();
        }
        return instance;
    }

    /** Returns the account stored for packageName, or null when none is signed in. */
    public final UnionAccountInfo getAccount(String packageName) {
        return accounts.get(packageName);
    }
}
