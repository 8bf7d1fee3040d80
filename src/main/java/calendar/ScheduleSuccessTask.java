package calendar;

import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;

import logging.LogUtils;

/**
 * Logs the success tag on the UI thread.
 */
public final class ScheduleSuccessTask implements Runnable {
    public ScheduleSuccessTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogUtils.logByMode("CreateScheduleTask", "createScheduleisSuccess");
        int flag = FamilyGroupListActivity.DEFAULT_FLAG;
    }
}
