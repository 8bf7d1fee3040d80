/*
 * Runnable that refreshes the family-group screen's recommendation content. It does nothing when
 * the activity's content delegate is null.
 */
package com.evmerel.account.feature.family.ui;

public final class FamilyGroupListRefreshTask implements Runnable {

    public final FamilyGroupListActivity activity;

    public FamilyGroupListRefreshTask(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.contentDelegate != null) {
            activity.contentDelegate.refreshRecommend();
        }
    }
}
