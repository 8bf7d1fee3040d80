package app.sdk.union;

import app.pay2.PayManager;

/**
 * The union login was cancelled: the union login state goes back to signed out.
 */
public final class ResetTask implements Runnable {
    @Override
    public void run() {
        PayManager.getInstance().setLoginState(0, null);
    }
}
