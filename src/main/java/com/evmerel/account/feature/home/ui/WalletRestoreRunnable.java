package com.evmerel.account.feature.home.ui;

import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;

/**
 * Follow-up of the wallet-shift restore started in onStart: the loading indicator is dismissed
 * and, if a shift task is still pending, the exit page opens to finish it.
 */
public final class WalletRestoreRunnable implements Runnable {
    public final AccountMainActivity activity;

    public WalletRestoreRunnable(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = this.activity;
        activity.dismissLoading();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (WalletCardManagerWrapper.getInstance().state.isLoading()
                || WalletCardManagerWrapper.getInstance().state.isReady()) {
            ARouterWrapper.buildPostcard(activity, "/feature_logout/AccountExitInfoActivity").navigation(activity);
        }
    }
}
