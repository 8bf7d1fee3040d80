/*
 * Posts a "find your phone" notification to a signed-out main user when a scheduled job runs, and
 * sets up the chain of jobs that trigger it. Job 4000100 only schedules jobs 4000101 to 4000104,
 * and finishes at once. Any other job id checks login and main-user status on a cached thread
 * pool, then posts the notification, reports it and stores the job id in preferences. Jobs 3000103
 * and 4000104 also reschedule themselves through launchPeriodicJob. Setup writes the preference
 * SP_KEY_LOGIN_PATHWAY_STATE, which notifyFindPhone later reads into the launch intent.
 */
package com.evmerel.account.application;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Calendar;
import java.util.HashMap;

import compat.NotificationManagerWrapper;

import account.fbe.FbeUtils;

import app.jobs.FindPhoneJobHelper;

import notification.AccountNotificationManager;

import app.report.ReportHelper;

/**
 * 发送未登录提示用户找手机通知
 */
public class FindPhoneNotifyJobService extends JobService {
    public static final int UNSET_JOB_ID = 0;

    @Override
    public final boolean onStartJob(final JobParameters params) {
        if (null == params) {
            VLog.i("FindPhoneNotifyJobService", "params is null cancel job");
            return false;
        }
        final int jobId = params.getJobId();
        DeviceCodeLogUtils.logInfo(jobId, "onStartJob", "FindPhoneNotifyJobService");
        // 4000100 is the setup trigger: it only schedules the notification jobs and shows nothing.
        if (jobId == 4000100) {
            scheduledForSetUp();
            return false;
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Login and user checks run on the pool thread rather than the main thread. A
                // logged-in user or a secondary user ends the job without a notification.
                if (BBKAccountManager.getInstance().isLogin()) {
                    VLog.i("FindPhoneNotifyJobService", "login cancel job");
                    jobFinished(params, false);
                } else if (!FunctionUtils.isMainUser()) {
                    VLog.i("FindPhoneNotifyJobService", "not HostUser cancel job");
                    jobFinished(params, false);
                } else {
                    notifyFindPhone(jobId);
                    jobFinished(params, false);
                }
            }
        });
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        if (null != params) {
            VLog.i("FindPhoneNotifyJobService", "onStopJob: " + params.getJobId());
        }
        // Finished with rescheduling
        return true;
    }

    /**
     * 显示找手机通知
     *
     * @param jobId
     */
    private void notifyFindPhone(int jobId) {
        VLog.i("FindPhoneNotifyJobService", "notifyFindPhone");
        // Clears any earlier notification with id 10006 before a new one is posted under the same
        // id, so at most one is shown.
        AccountNotificationManager.getInstance().cancelNotification(10006);
        Intent intent = new Intent(BaseLib.getContext(), LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("needShowFindPhoneToast", true);
        intent.putExtra("fromDetail", "notify_find_phone");
        // The pathway value is the "2" that scheduledForSetUp stored, if setup has run.
        intent.putExtra("pathway", AccountPreferencesHelper.getString2(BaseLib.getContext(), "SP_KEY_LOGIN_PATHWAY_STATE"));
        String appName = BaseLib.getContext().getString(R.string.no_login_find_phone_notify_title);
        String content = BaseLib.getContext().getString(R.string.no_login_find_phone_notify_content);

        int rc = 1;
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1, so the new
        // extras take effect. FLAG_IMMUTABLE satisfies the explicit mutability flag that newer
        // Android versions require.
        PendingIntent contentIntent =
                PendingIntent.getActivity(BaseLib.getContext(), rc, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AccountNotificationManager.getInstance().showNotification(appName, content, 10006, contentIntent, false, R.drawable.findphone_notify_large_icon);
        HashMap<String, String> hashMap = com.evmerel.account.feature.login.helper.NotificationHelper.buildReportParams();
        // is_block_notify is "2" when system notifications are enabled, and "1" when they are off
        // or the check threw.
        hashMap.put("is_block_notify", isSystemNotifyEnabled(BaseLib.getContext()) ? "2" : "1");
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.FIND_PHONE_NOTIFY_SEND, hashMap);

        Context context = BaseLib.getContext();
        // Records which job last showed the notification.
        AccountPreferencesHelper.putInt(context, jobId, "SP_KEY_SCHEDULED_FINISHED_JOB_ID");
        // Only these two job ids start the repeating schedule; other jobs show the notification
        // once.
        if (3000103 == jobId || 4000104 == jobId) {
            launchPeriodicJob(jobId);
        }
    }

    /**
     * Returns false both when notifications are disabled and when querying the notification
     * manager throws.
     */
    private static boolean isSystemNotifyEnabled(Context context) {
        boolean enabled = false;
        try {
            enabled = new NotificationManagerWrapper(context).notificationManager.areNotificationsEnabled();
            com.vivo.ic.VLog.i("NotifyUtils", "isSystemNotifyEnabled: " + enabled);
        } catch (Exception e) {
            com.vivo.ic.VLog.i("NotifyUtils", "isSystemNotifyEnabled ERROR");
        }
        return enabled;
    }

    private static void scheduledForSetUp() {
        VLog.i("FindPhoneNotifyJobHelper", "scheduledForSetUp start");
        // During the FBE state nothing is scheduled, and the pathway preference is not written.
        if (FbeUtils.isInFbeState()) {
            VLog.i("FindPhoneNotifyJobHelper", "isInFBEState return");
            return;
        }
        JobScheduler jobScheduler = getJobScheduler();
        if (jobScheduler == null) {
            return;
        }
        // Jobs already scheduled, nothing to do
        if (FindPhoneJobHelper.hasPendingJob(jobScheduler, 4000101, 4000102, 4000103, 4000104)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 18 inclusive count as daytime. At 14:30, hour is 14 and job 4000101 goes
        // through scheduleJob with 10800000 ms (3 h) and 14400000 ms (4 h). At 19:05, hour is 19
        // and it uses scheduleDailyJob with 1 instead.
        if (hour >= 6 && hour <= 18) {
            FindPhoneJobHelper.scheduleJob(jobScheduler, 4000101, 10800000L, 14400000L);
        } else {
            FindPhoneJobHelper.scheduleDailyJob(jobScheduler, 4000101, 1, currentTimeMillis);
        }
        FindPhoneJobHelper.scheduleDailyJob(jobScheduler, 4000102, 2, currentTimeMillis);
        FindPhoneJobHelper.scheduleDailyJob(jobScheduler, 4000103, 6, currentTimeMillis);
        FindPhoneJobHelper.scheduleDailyJob(jobScheduler, 4000104, 30, currentTimeMillis);
        // The origin time is saved only after all four jobs are scheduled.
        AccountPreferencesHelper.putLong(BaseLib.getContext(), "SP_KEY_JOB_ORIGIN_TIME",
                System.currentTimeMillis());
        AccountPreferencesHelper.putString(BaseLib.getContext(), "SP_KEY_LOGIN_PATHWAY_STATE", "2");
    }

    private static void launchPeriodicJob(int jobId) {
        // The origin time is refreshed before the scheduler lookup, so it changes even when no job
        // can be scheduled.
        AccountPreferencesHelper.putLong(BaseLib.getContext(), "SP_KEY_JOB_ORIGIN_TIME",
                System.currentTimeMillis());
        VLog.i("FindPhoneNotifyJobHelper", "launchPeriodicJob");
        JobScheduler jobScheduler = getJobScheduler();
        if (jobScheduler != null) {
            FindPhoneJobHelper.scheduleDailyJob(jobScheduler, jobId, 30, System.currentTimeMillis());
        }
    }

    /**
     * Returns null when the service lookup throws or yields nothing; callers then skip scheduling.
     */
    private static JobScheduler getJobScheduler() {
        JobScheduler jobScheduler;
        try {
            jobScheduler = (JobScheduler) BaseLib.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        } catch (Exception e) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler service error ", e);
            jobScheduler = null;
        }
        if (jobScheduler == null) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler is null");
        }
        return jobScheduler;
    }
}
