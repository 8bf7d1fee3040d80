package com.evmerel.account.feature.family.ui;

import ui.recycler.BaseMessageAdapter;

public final class SecurityEventRefreshListener implements BaseMessageAdapter.LoadMoreListener {

    public final SecurityEventListActivity activity;

    public SecurityEventRefreshListener(SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.presenter.loadMore();
    }
}
