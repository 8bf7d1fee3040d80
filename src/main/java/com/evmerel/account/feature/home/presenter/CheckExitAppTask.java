package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

/**
 * Runs on a pool thread when the main page is built (type 0, the only type used): when no account
 * is logged in any more, the page leaves for the launcher on the main thread.
 */
public final class CheckExitAppTask implements Runnable {
    public final int type;
    public final AccountMainPresenter presenter;

    public CheckExitAppTask(int type, AccountMainPresenter presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (BBKAccountManager.getInstance().isLogin()) {
            return;
        }
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AccountMainActivity activity = presenter.activity;
                if (activity != null && !activity.isFinishing()) {
                    ARouterWrapper.buildPostcard(activity, "/app/LauncherActivity").navigation(activity);
                    activity.finish();
                }
            }
        });
    }
}
