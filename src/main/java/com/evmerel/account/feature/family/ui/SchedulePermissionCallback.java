package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.helper.PermissionsHelper;

/**
 * Result of the calendar permission asked for from the birthday schedule dialog: the answer is
 * reported with source "2" and, once granted, the chosen schedule is created.
 */
public final class SchedulePermissionCallback implements PermissionsHelper.ResultCallback {
    public final FamilyGroupListActivity activity;

    public SchedulePermissionCallback(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult3(boolean granted) {
        activity.presenter.reportCalendarPermission("2", granted);
        if (granted) {
            activity.createScheduleDirectly();
        }
    }
}
