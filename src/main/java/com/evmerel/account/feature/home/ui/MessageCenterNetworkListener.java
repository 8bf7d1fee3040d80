/*
 * Retry hook for the message center's network-error state: when the user retries, it asks the
 * activity's presenter to load the messages again.
 */
package com.evmerel.account.feature.home.ui;

import com.evmerel.account.base.utils.NetUtil;

public final class MessageCenterNetworkListener implements NetUtil.OnRetryListener {
    public final AccountMessageCenterActivity activity;

    public MessageCenterNetworkListener(AccountMessageCenterActivity h5) {
        this.activity = h5;
    }

    @Override // com.evmerel.account.base.utils.NetUtil.OnRetryListener
    public final void onRetry() {
        this.activity.presenter.loadMessages();
    }
}
