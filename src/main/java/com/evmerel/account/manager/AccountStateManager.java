package com.evmerel.account.manager;

/**
 * Tells the sign-in screens still open that a sign-in flow already ended, so they close.
 */
public class AccountStateManager {
    private static final AccountStateManager INSTANCE = new AccountStateManager();

    private boolean finishPending;

    private AccountStateManager() {
    }

    /** Returns the one instance. */
    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    /** Marks that a sign-in flow ended; set when the flow signs in. */
    public synchronized void setFinishFlag() {
        finishPending = true;
    }

    /** Whether a sign-in flow ended since the mark was last cleared. */
    public synchronized boolean needFinish() {
        return finishPending;
    }

    /** Clears the mark. */
    public synchronized void clearFinishFlag() {
        finishPending = false;
    }
}
