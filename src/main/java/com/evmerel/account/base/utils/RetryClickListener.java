/*
 * Forwards every click on its view to an OnRetryListener's onRetry, regardless of which view was
 * clicked.
 */
package com.evmerel.account.base.utils;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final NetUtil.OnRetryListener listener;

    public RetryClickListener(NetUtil.OnRetryListener onRetryListener) {
        this.listener = onRetryListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onRetry();
    }
}
