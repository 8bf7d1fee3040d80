/*
 * Smoothly scrolls the activity's RecyclerView to its last item, but only when a layout manager is
 * set.
 */
package com.evmerel.account.feature.logout.ui;

import com.evmerel.account.base.utils.SafeRunnable;

public final class ScrollToLastTask extends SafeRunnable {
    public final ZenroNexActivity zenroNexActivity;

    public ScrollToLastTask(ZenroNexActivity zenroNexActivity) {
        super();
        this.zenroNexActivity = zenroNexActivity;
    }

    @Override
    public final void safeRun() {
        if (zenroNexActivity.recyclerView.getLayoutManager() != null) {
            // The item count minus one is the last adapter index; for example, with 5 items it
            // scrolls to index 4.
            int totalCount = zenroNexActivity.recyclerView.getLayoutManager().getItemCount() - 1;
            zenroNexActivity.recyclerView.smoothScrollToPosition(totalCount);
        }
    }
}
