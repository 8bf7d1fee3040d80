/*
 * Runs one of two actions chosen by type: 0 evicts the oldest cache file through
 * BaseDiskCache.trimCache, and any other value asks an AccountMainPresenter's activity to retry
 * token verification.
 */
package com.evmerel.account.base.utils;

import app.switchui.CommonUtils;

import com.evmerel.account.feature.home.presenter.AccountMainPresenter;

public final class MainThreadRunnable implements Runnable {
    public final int type;
    public final Object target;

    public MainThreadRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            // Does nothing when the presenter has no activity.
            if (((AccountMainPresenter) this.target).activity != null) {
                CommonUtils.logByMode("AccountMainPresenter", " -------- showTokenVerifyActivityInMainThread ----------");
                ((AccountMainPresenter) this.target).activity.retryTokenVerify();
                return;
            }
            return;
        }
        BaseDiskCache.trimCache((BaseDiskCache) this.target);
    }
}
