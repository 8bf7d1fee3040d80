package com.evmerel.account.feature.family.ui;

/**
 * Runs after the birthday schedules were queued: redraws the list from the stored group data, so
 * the members' schedule state shows. Skipped once the list has detached.
 */
public final class ScheduleCreatedRunnable implements Runnable {
    public final FamilyGroupListActivity activity;

    public ScheduleCreatedRunnable(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.presenter != null && activity.presenter.view != null) {
            activity.presenter.refreshGroupView();
        }
    }
}
