/*
 * Schedules and re-launches JobScheduler jobs that run FindPhoneNotifyJobService while no account
 * is logged in. scheduleIfNeeded is the entry point. It stops in FBE state, during the setup
 * wizard, or when the scheduler is unavailable, and it cancels all jobs once logged in. On the
 * first run it schedules three evening jobs at 1, 7 and 30 days and stores an origin time in
 * preferences. On later runs it compares the time elapsed since that origin with the stored last
 * finished job id, and re-schedules the expected job if it is no longer pending.
 */
package app.jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.text.format.DateUtils;

import com.evmerel.account.application.FindPhoneNotifyJobService;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Calendar;
import java.util.List;

import account.fbe.FbeUtils;

public final class FindPhoneJobHelper {
    /**
     * Builds a window from 18:30 to 22:30 local time, `day` days after now, and schedules jobId
     * with latency and deadline relative to originTime. For example, with day 1 and originTime now
     * at 10:00, latency is about 32.5 h and deadline about 36.5 h.
     */
    public static void scheduleDailyJob(JobScheduler scheduler, int jobId, int day, long originTime) {
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so the date moves forward by `day` days. Fields 11 to 14 below
        // are hour of day, minute, second and millisecond.
        instance.add(5, day);
        instance.set(11, 18);
        instance.set(12, 30);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        // Only hour and minute change, so the end is four hours after the start on the same date.
        instance.set(11, 22);
        instance.set(12, 30);
        long endTimeInMillis = instance.getTimeInMillis();
        long[] timeRange = new long[2];
        timeRange[0] = timeInMillis;
        timeRange[1] = endTimeInMillis;
        VLog.i("FindPhoneNotifyJobHelper", "add job time --- " + timeRange[0] + " --- " + timeRange[1]);
        // Absolute times become delays measured from originTime, which every caller here passes as
        // the current time.
        scheduleJob(scheduler, jobId, timeRange[0] - originTime, timeRange[1] - originTime);
    }

    /**
     * Schedules jobId to run the notify service no sooner than minimumLatency ms and no later than
     * overrideDeadline ms from now. Scheduling an id already in use replaces that job.
     */
    public static void scheduleJob(
            JobScheduler scheduler,
            int jobId,
            long minimumLatency,
            long overrideDeadline
    ) {
        JobInfo.Builder builder = new JobInfo.Builder(
                jobId, new ComponentName(
                BaseLib.getContext(),
                FindPhoneNotifyJobService.class));
        // Network type 0 is NETWORK_TYPE_NONE, so no connectivity is required. Backoff starts at
        // 15 minutes with policy 0, BACKOFF_POLICY_LINEAR.
        JobInfo.Builder backoffCriteria = builder
                .setRequiredNetworkType(0)
                .setMinimumLatency(minimumLatency)
                .setOverrideDeadline(overrideDeadline)
                .setBackoffCriteria(15 * 60 * 1000, 0);
        // The result, RESULT_SUCCESS (1) or RESULT_FAILURE (0), is only logged.
        int schedule = scheduler.schedule(backoffCriteria.build());
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(jobId, schedule, " job id:", " , ", "FindPhoneNotifyJobHelper");
    }

    /**
     * Launches pendingJobId in 5 to 10 minutes only when the last finished id is lower and that
     * job is not pending. For example, finished 3000101 with 3000102 missing re-schedules 3000102.
     */
    public static void launchJobIfMissing(
            int finishedJobId,
            int pendingJobId,
            JobScheduler scheduler
    ) {
        if (finishedJobId < pendingJobId) {
            if (hasPendingJob(scheduler, pendingJobId)) {
                VLog.i("FindPhoneNotifyJobHelper", "job is delayed");
            } else {
                VLog.i("FindPhoneNotifyJobHelper", "job is cancel,need launch");
                scheduleJob(scheduler, pendingJobId, 300000, 600000);
            }
        }
    }

    /**
     * The pending list is fetched once and scanned for each id in turn. The first match returns
     * true, and an empty ids array returns false.
     */
    public static boolean hasPendingJob(JobScheduler scheduler, int... ids) {
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        for (int id : ids) {
            for (JobInfo jobInfo : allPendingJobs) {
                if (jobInfo.getId() == id) {
                    VLog.i("FindPhoneNotifyJobHelper", "Job " + id + " is exist");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * bLogin true resets the stored flags, pathway state and finished id, and cancels every job.
     * bLogin false only records pathway state "3".
     */
    public static void scheduleIfNeeded(boolean bLogin) {
        JobScheduler jobScheduler;
        VLog.i("FindPhoneNotifyJobHelper", "scheduledIfNeeded start");
        // These checks run before any scheduler access, so nothing is touched in these states.
        if (FbeUtils.isInFbeState()) {
            VLog.i("FindPhoneNotifyJobHelper", "isInFBEState return");
            return;
        }
        if (FunctionUtils.isInSetupWizard("")) {
            VLog.i("FindPhoneNotifyJobHelper", "setupWizard is running");
            return;
        }
        // A failed lookup is treated like a null service and ends the call.
        try {
            jobScheduler = (JobScheduler) BaseLib.getContext().getSystemService("jobscheduler");
        } catch (Exception e) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler service error ", e);
            jobScheduler = null;
        }
        if (jobScheduler == null) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler is null");
            return;
        }
        // When logged in, every pending job of this app is cancelled and nothing is scheduled.
        if (BBKAccountManager.getInstance().isLogin()) {
            VLog.i("FindPhoneNotifyJobHelper", "isLogin return");
            jobScheduler.cancelAll();
            return;
        }
        if (bLogin) {
            VLog.i("FindPhoneNotifyJobHelper", "reset state");
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "SP_KEY_IS_SCHEDULED_JOB_FROM_SETUP", false);
            AccountPreferencesHelper.putString(BaseLib.getContext(), "SP_KEY_LOGIN_PATHWAY_STATE", "4");
            AccountPreferencesHelper.putInt(BaseLib.getContext(), 0, "SP_KEY_SCHEDULED_FINISHED_JOB_ID");
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "SP_KEY_HAS_SCHEDULED_JOB_NEW", false);
            jobScheduler.cancelAll();
        } else {
            AccountPreferencesHelper.putString(BaseLib.getContext(), "SP_KEY_LOGIN_PATHWAY_STATE", "3");
        }
        Context context = BaseLib.getContext();
        boolean hasScheduledJob = false;
        try {
            // A missing key or any read error yields false, which leads to the pending-job check
            // and possible first-run scheduling below.
            hasScheduledJob = context.getSharedPreferences("accountsp", Context.MODE_PRIVATE)
                    .getBoolean("SP_KEY_HAS_SCHEDULED_JOB_NEW", false);
        } catch (Exception e) {
            // An unreadable preference counts as not scheduled.
        }
        // Setup-origin jobs use ids 4000101 to 4000104 and the others use 3000101 to 3000103. The
        // stage is chosen from elapsed time since the stored origin.
        if (hasScheduledJob) {
            VLog.i("FindPhoneNotifyJobHelper", "has set job return");
            long originTime = AccountPreferencesHelper.getLong2(BaseLib.getContext(), "SP_KEY_JOB_ORIGIN_TIME");
            long elapsed = System.currentTimeMillis() - originTime;
            int finishedJobId = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "SP_KEY_SCHEDULED_FINISHED_JOB_ID");
            VLog.i("FindPhoneNotifyJobHelper", "checkJobStateAndLaunch --- " + finishedJobId);
            boolean fromSetup = false;
            try {
                fromSetup = BaseLib.getContext().getSharedPreferences("accountsp", Context.MODE_PRIVATE)
                        .getBoolean("SP_KEY_IS_SCHEDULED_JOB_FROM_SETUP", false);
            } catch (Exception e) {
                // An unreadable preference counts as not from setup.
            }
            // Either series' final id counts as finished. Past 30 days, the series' last job is
            // rescheduled unless it is still pending.
            if (finishedJobId == 3000103 || finishedJobId == 4000104) {
                if (elapsed > 30 * DateUtils.DAY_IN_MILLIS) {
                    int jobId = fromSetup ? 4000104 : 3000103;
                    if (hasPendingJob(jobScheduler, jobId)) {
                        VLog.i("FindPhoneNotifyJobHelper", "job is delayed");
                    } else {
                        VLog.i("FindPhoneNotifyJobHelper", "job is cancel,need launch");
                        scheduleJob(jobScheduler, jobId, 300000L, 600000L);
                        scheduleDailyJob(jobScheduler, jobId, 30, System.currentTimeMillis());
                    }
                }
            } else if (elapsed > 30 * DateUtils.DAY_IN_MILLIS) {
                // Branches run from the longest span to the shortest. For example, 10 days elapsed
                // picks the 7-day stage: 4000103 from setup, 3000102 otherwise.
                launchJobIfMissing(finishedJobId, fromSetup ? 4000104 : 3000103, jobScheduler);
            } else if (elapsed > 7 * DateUtils.DAY_IN_MILLIS) {
                launchJobIfMissing(finishedJobId, fromSetup ? 4000103 : 3000102, jobScheduler);
            } else if (elapsed > 3 * DateUtils.DAY_IN_MILLIS) {
                // The 3-day stage applies only to setup-origin jobs, and the 1-day stage only to
                // the others.
                if (fromSetup) {
                    launchJobIfMissing(finishedJobId, 4000102, jobScheduler);
                }
            } else if (elapsed > DateUtils.DAY_IN_MILLIS) {
                if (!fromSetup) {
                    launchJobIfMissing(finishedJobId, 3000101, jobScheduler);
                }
            } else if (elapsed <= 3 * SEARCH_DEVICE_INTERVAL) {
                // SEARCH_DEVICE_INTERVAL is one hour, so no check happens in the first three
                // hours.
                VLog.i("FindPhoneNotifyJobHelper", "interval time is too short");
            } else if (fromSetup) {
                // Between 3 hours and 1 day, only setup-origin jobs check their first id.
                launchJobIfMissing(finishedJobId, 4000101, jobScheduler);
            }
        } else if (hasPendingJob(jobScheduler, 3000101, 3000102, 3000103)) {
            VLog.i("FindPhoneNotifyJobHelper", "job exists");
        } else {
            // All three jobs share one `now`, so their windows fall 1, 7 and 30 days after the
            // same base. The flag and origin time stored afterwards drive the elapsed checks on
            // later calls.
            long now = System.currentTimeMillis();
            scheduleDailyJob(jobScheduler, 3000101, 1, now);
            scheduleDailyJob(jobScheduler, 3000102, 7, now);
            scheduleDailyJob(jobScheduler, 3000103, 30, now);
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "SP_KEY_HAS_SCHEDULED_JOB_NEW", true);
            AccountPreferencesHelper.putLong(BaseLib.getContext(), "SP_KEY_JOB_ORIGIN_TIME", System.currentTimeMillis());
            VLog.i("FindPhoneNotifyJobHelper", "scheduledIfNeeded end");
        }
    }

    /**
     * One hour in ms. Three of these form the minimum age before setup-origin jobs check 4000101.
     */
    private static final long SEARCH_DEVICE_INTERVAL = 1000 * 60 * 60;
}
