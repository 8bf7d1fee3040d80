/*
 * Schedules the security-event JobScheduler job. scheduleSecurityEventJob gets the scheduler and
 * checks for a pending job with the security-event id. If one exists, it only schedules the empty
 * follow-up job. Otherwise it builds a new job that needs a network, tags it with a random UUID,
 * schedules it, reports its entry into the job pool and then schedules the follow-up job.
 * scheduleFollowUpJob does nothing above Android 10.
 */
package app.account.securityjob;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.function.securityevent.report.SecurityEventJobService;

import java.util.HashMap;
import java.util.UUID;

public final class SecurityEventJobHelper {

    private static final String TAG = "security_event_serv_SecurityEventJobHelper";
    /**
     * These ids are fixed, so scheduling again with the same id replaces any pending job that has
     * that id.
     */
    private static final int TASK_SECURITY_EVENT_ID = 3000101;
    private static final int TASK_EMPTY_ID = 3000102;
    private static final String JOB_SINGLE_ID = "job_single_id";
    /**
     * Used with linear backoff: retries wait about 2 s, 4 s, 6 s and so on.
     */
    private static final long JOB_BACK_OFF_TIME = 2000L;

    public static void scheduleFollowUpJob(JobScheduler jobScheduler, Context context) {
        //仅 Android 10 及以下版本调度空任务
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(TASK_EMPTY_ID,
                new ComponentName(context, SecurityEventJobService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // The result (success or failure) is only logged.
        int result = jobScheduler.schedule(builder.build());
        ByteArrayUtilsKt.logPrefixedInt(result, "empty job result is ", TAG);
    }

    /**
     * 添加任务
     */
    public static void scheduleSecurityEventJob(Context context) {
        JobScheduler jobScheduler = null;
        try {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        } catch (Exception e) {
            CommonUtils.logByModeWithThrowable(TAG, "get JobScheduler service error ", e);
        }

        // If the service lookup threw or returned null, the method ends quietly with nothing
        // scheduled.
        if (jobScheduler == null) return;

        //检查任务是否存在，如果存在不再增加任务，只调度一个空任务
        JobInfo jobInfo = jobScheduler.getPendingJob(TASK_SECURITY_EVENT_ID);

        if (jobInfo != null) {
            CommonUtils.logByMode(TAG, "job is exist " + jobInfo.toString());
            scheduleFollowUpJob(jobScheduler, context);
            return;
        }

        JobInfo.Builder builder = new JobInfo.Builder(TASK_SECURITY_EVENT_ID,
                new ComponentName(context, SecurityEventJobService.class));
        //为每一个任务生成一个唯一的 ID 进行跟踪
        String uuid = UUID.randomUUID().toString();
        PersistableBundle extras = new PersistableBundle();
        extras.putString(JOB_SINGLE_ID, uuid);

        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .setBackoffCriteria(JOB_BACK_OFF_TIME, JobInfo.BACKOFF_POLICY_LINEAR);

        // The result is only logged; reporting and the follow-up job go ahead even if scheduling
        // failed.
        int result = jobScheduler.schedule(builder.build());
        CommonUtils.logByMode(TAG, uuid + " job , result is " + result);

        //运营分析上报——进入本地任务池
        long entryJobStartTime = System.currentTimeMillis();
        // The "time" value and the event timestamp come from separate currentTimeMillis calls, so
        // they can differ slightly.
        HashMap reportMap = TextMapLogHelpers.newMapWith("job_code", uuid);
        reportMap.put("time", String.valueOf(entryJobStartTime));
        new ReportHelper();
        ReportHelper.reportImmediateEvent(ReportConstants.SECURITY_EVENT_INTO_JOB_POOL, String.valueOf(System.currentTimeMillis()), null, reportMap, true);

        // Both branches end by scheduling the empty follow-up job.
        scheduleFollowUpJob(jobScheduler, context);
    }
}
