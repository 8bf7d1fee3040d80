/*
 * Runs after a negative dialog click in FamilyGroupListCallback and asks the activity's content
 * delegate to refresh recommendations, doing nothing if the delegate is null when it runs.
 */
package com.evmerel.account.feature.family.ui;

public final class FamilyGroupRefreshRunnable implements Runnable {
    public final FamilyGroupListCallback holder;

    public FamilyGroupRefreshRunnable(FamilyGroupListCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        FamilyGroupListActivity.ContentDelegate contentDelegate = holder.activity.contentDelegate;
        if (contentDelegate != null) {
            contentDelegate.refreshRecommend();
        }
    }
}
