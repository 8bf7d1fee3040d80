/*
 * Logs a success entry on the UI thread after CreateScheduleTask applies its calendar batch.
 */
package calendar;

import logging.LogUtils;

public final class ScheduleSuccessTask implements Runnable {
    public ScheduleSuccessTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogUtils.logByMode("CreateScheduleTask", "createScheduleisSuccess");
    }
}
