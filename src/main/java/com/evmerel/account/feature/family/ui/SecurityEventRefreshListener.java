package com.evmerel.account.feature.family.ui;

import ui.recycler.BaseMessageAdapter;

/**
 * The list's load-more listener: loads the next page of events. A click marks the card at
 * position 0 read.
 */
public final class SecurityEventRefreshListener implements android.view.View.OnClickListener, BaseMessageAdapter.LoadMoreListener {
    private final com.evmerel.account.feature.family.ui.SecurityEventListActivity activity;
    public SecurityEventRefreshListener(com.evmerel.account.feature.family.ui.SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        SecurityEventListActivity activity = this.activity;
        activity.markCardRead(0);
    }

    @Override
    public final void onLoadMore() {
        activity.presenter.loadEventList();
    }
}
