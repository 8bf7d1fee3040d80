package com.evmerel.account.feature.home.presenter;

/**
 * Runs on a pool thread on resume while logged in: the main-screen requests are sent again with
 * the current token.
 */
public final class UpdateVivoTokenTask implements Runnable {
    public final AccountMainPresenter presenter;

    public UpdateVivoTokenTask(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.activity != null) {
            new StartRequestRunnable(presenter).run();
        }
    }
}
