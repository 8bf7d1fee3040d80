/*
 * Reports card exposure when the security event list stops scrolling: state 0, RecyclerView's idle
 * state, calls exposeVisibleCards, which reports each visible event card once. Scroll offsets are
 * ignored.
 */
package com.evmerel.account.feature.family.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class SecurityEventScrollListener extends RecyclerView.OnScrollListener {
    public final SecurityEventListActivity activity;
    public SecurityEventScrollListener(SecurityEventListActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0) {
             SecurityEventListActivity.exposeVisibleCards(activity);
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

}
