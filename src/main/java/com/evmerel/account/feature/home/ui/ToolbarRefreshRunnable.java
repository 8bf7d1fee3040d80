package com.evmerel.account.feature.home.ui;

/**
 * Posted after the toolbar is set up: applies the stored toolbar alpha again once the toolbar
 * has been laid out.
 */
public final class ToolbarRefreshRunnable implements Runnable {
    public final AccountMainActivity activity;

    public ToolbarRefreshRunnable(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.setToolbarAlpha(activity.toolbarAlpha);
        }
    }
}
