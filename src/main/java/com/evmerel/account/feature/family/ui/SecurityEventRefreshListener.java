package com.evmerel.account.feature.family.ui;

/**
 * Used as the adapter's card-read listener. Every click marks position 0 read, so the list needs
 * at least one item.
 */
public final class SecurityEventRefreshListener implements android.view.View.OnClickListener {
    private final com.evmerel.account.feature.family.ui.SecurityEventListActivity activity;
    public SecurityEventRefreshListener(com.evmerel.account.feature.family.ui.SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        SecurityEventListActivity activity = this.activity;
        activity.markCardRead(0);
    }
}
