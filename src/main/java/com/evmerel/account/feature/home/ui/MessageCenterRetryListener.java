/*
 * Load-more hook for the message list adapter: each time the adapter asks for more items, it calls
 * the presenter's loadMessages, the same call used for network retries.
 */
package com.evmerel.account.feature.home.ui;

import ui.recycler.BaseMessageAdapter;

public final class MessageCenterRetryListener implements BaseMessageAdapter.LoadMoreListener {
    public final AccountMessageCenterActivity activity;

    public MessageCenterRetryListener(AccountMessageCenterActivity h5) {
        this.activity = h5;
    }

    @Override // ui.recycler.BaseMessageAdapter.LoadMoreListener
    public final void onLoadMore() {
        this.activity.presenter.loadMessages();
    }
}
