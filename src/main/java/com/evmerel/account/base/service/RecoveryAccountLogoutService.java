/*
 * Runs a deferred background logout for a saved account. The openid and token pair is stored, a
 * job is scheduled, and when the job runs it posts a pre-check whose callback may post the logout
 * itself. State crosses runs through the fbe_account_user_data prefs: the pair, plus a retry
 * counter that both retryLogout and onStopJob increment. The pair must be stored before the job
 * runs, since onStartJob finishes at once when either value is empty. clearRecoveryCache ends the
 * chain by blanking the pair, and the callbacks read the openId and token fields that onStartJob
 * set.
 */
package com.evmerel.account.base.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.switchui.CommonUtils;
import account.fbe.FbeSpUtils;
import account.login.BaseLoginActivity;
import app.report.ActiveLockReportManager;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RecoveryAccountLogoutService extends JobService {
    private static final String TAG = "RecoveryAccountLogoutService";
    /**
     * Fixed job id; scheduleLogoutJob checks pending jobs for it, so only one such job is queued
     * at a time.
     */
    private static final int jobID = 2000100;
    private static final String RECOVERY_ACCOUNT_OPENID = "recovery_account_openid";
    private static final String RECOVERY_ACCOUNT_VIVOTOKEN = "recovery_account_vivotoken";
    private static final String RETRY_COUNT = "retry_count";
    /**
     * The counter value stored when a new pair is saved. With MAX_RETRY_COUNT 3, increments give 1
     * and 2, which reschedule, then 3, which stops.
     */
    private static final int RETRY_RESET = 0;
    private static final int MAX_RETRY_COUNT = 3;
    private static final long delayTime = 3 * 60 * 1000; // 3 minutes in milliseconds
    /**
     * Filled by onStartJob from storage and read by logoutAccount through the callbacks, so they
     * hold the pair for the current run.
     */
    public String openId;
    public String vivoToken;

    public static final class RecoveryLogoutScheduler {
        /**
         * Stores the pair only when both values are non-empty, then resets the retry counter to 0
         * so a fresh pair gets the full retry allowance. Non-main users and devices without
         * account privacy support store nothing.
         */
        public static void saveThenDoRecoveryAccountLogoutJob(String userOpenId, String userVivoToken) {
            VLog.i(TAG, "saveThenDoRecoveryAccountLogoutJob");
            if (!FunctionUtils.isMainUser()) {
                VLog.i(TAG, "saveThenDoRecoveryAccountLogoutJob, not host user return");
                return;
            }
            Context context = BaseLib.getContext();
            if (!PrivacyUtils.isAccountPrivacySupported(context)) {
                VLog.i(TAG, "saveThenDoRecoveryAccountLogoutJob, not support account privacy return");
                return;
            }
            if (!TextUtils.isEmpty(userOpenId) && !TextUtils.isEmpty(userVivoToken)) {
                FbeSpUtils.getInstance().putUserDataString(RECOVERY_ACCOUNT_OPENID, userOpenId);
                FbeSpUtils.getInstance().putUserDataString(RECOVERY_ACCOUNT_VIVOTOKEN, userVivoToken);
                FbeSpUtils.getPrefs("fbe_account_user_data").edit().putInt(RETRY_COUNT, RETRY_RESET).apply();
            }
        }


        public static void scheduleLogoutJob(BaseLoginActivity context) {
            VLog.i(TAG, "scheduleLogoutJob");
            if (!FunctionUtils.isMainUser()) {
                VLog.i(TAG, "scheduleLogoutJob is not host user return");
                return;
            }
            Context appContext = BaseLib.getContext();
            if (!PrivacyUtils.isAccountPrivacySupported(appContext)) {
                VLog.i(TAG, "scheduleLogoutJob is not support account privacy return");
                return;
            }
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
            // If a job with the same id is already pending, no second one is queued and the
            // existing one keeps its delay.
            for (JobInfo jobInfo : pendingJobs) {
                if (jobInfo.getId() == jobID) {
                    CommonUtils.logByMode(TAG, "Job " + jobID + " is exist");
                    VLog.i(TAG, "Job " + jobID + " is exist, return!");
                    return;
                }
            }
            ComponentName componentName = new ComponentName(context, RecoveryAccountLogoutService.class);
            // Runs no earlier than three minutes after scheduling, and only once some network is
            // available.
            JobInfo jobInfo = new JobInfo.Builder(jobID, componentName)
                    .setMinimumLatency(delayTime)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // Require any type of network
                    .build();
            int resultCode = jobScheduler.schedule(jobInfo);
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                VLog.i(TAG, "Job scheduled successfully");
            } else {
                VLog.i(TAG, "Job scheduling failed");
            }
        }

    }


    @Override
    public final boolean onStartJob(JobParameters params) {
        VLog.i(TAG, "onStartJob");
        // The return value tells the scheduler whether work continues after this method. It is
        // true only when the pre-check request was submitted, which leaves jobFinished to the
        // callbacks.
        boolean handle = false;
        VLog.i(TAG, "checkFindPhoneSate");
        ActiveLockReportManager.flushCachedEvents();
        openId = FbeSpUtils.getDecryptedString("fbe_account_user_data", RECOVERY_ACCOUNT_OPENID, null);
        vivoToken = FbeSpUtils.getDecryptedString("fbe_account_user_data", RECOVERY_ACCOUNT_VIVOTOKEN, null);
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
            handle = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("openid", openId);
            map.put("vivotoken", vivoToken);
            map.put("checkFlag", DeviceInfo.deviceDemo);
            map.put("bgLogoutForDoubleClear", "1");
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://auth.example/usrlg/v5/pre/check/logout", map, new RecoveryAccountLogoutService$1(this, params), false);
        } else {
            // Reached when clearRecoveryCache has blanked the pair, as well as when nothing was
            // ever saved.
            VLog.e(TAG, "error openid or vivotoken is empty");
            jobFinished(params, false);
        }
        return handle;
    }


    @Override
    public final boolean onStopJob(JobParameters params) {
        VLog.i(TAG, "onStartJob");
        // Shares the retry counter with retryLogout, so system stops and failed pre-checks count
        // toward the same limit of 3.
        int retryCount = incrementRetryCount();
        if (retryCount < MAX_RETRY_COUNT) {
            return true; // Reschedule the job
        }
        return false;
    }

    /**
     * Called when the pre-check fails or returns an empty body or an error code. On the last
     * retry the saved pair is cleared, so any later run finds nothing to send.
     */
    public static void retryLogout(RecoveryAccountLogoutService service, JobParameters params) {
        boolean needReschedule = false;
        int retryCount = incrementRetryCount();
        if (retryCount < MAX_RETRY_COUNT) {
            // If not reached max retry count, request to reschedule the job
            needReschedule = true;
            VLog.i(TAG, "retryLogout true");
        } else {
            VLog.i(TAG, "retryLogout false");
            clearRecoveryCache();
        }
        service.jobFinished(params, needReschedule);
    }

    /**
     * Must run after onStartJob has filled the service fields. secretUUID is a fresh random UUID
     * with its hyphens removed, so the 36-character form becomes 32 hex characters.
     */
    public static void logoutAccount(RecoveryAccountLogoutService service, JobParameters params, String randomNum) {
        VLog.i(TAG, "logoutAccount");
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", service.openId);
        map.put("vivotoken", service.vivoToken);
        map.put("deviceOrigin", "1");
        map.put("secretUUID", UUID.randomUUID().toString().replace("-", ""));
        map.put("randomNum", randomNum);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://auth.example/usrlg/v5/s6/logout", map, new RecoveryAccountLogoutService$2(service, params), false);
    }

    /**
     * Writes empty strings rather than removing the keys; the retry counter stays as it is until a
     * new pair is saved.
     */
    public static void clearRecoveryCache() {
        VLog.i(TAG, "clearRecoveryCache");
        FbeSpUtils.getInstance().putUserDataString(RECOVERY_ACCOUNT_OPENID, "");
        FbeSpUtils.getInstance().putUserDataString(RECOVERY_ACCOUNT_VIVOTOKEN, "");
    }

    /**
     * Reads the stored counter, adds one, writes it back and returns the new value; for example, a
     * stored 2 is written back and returned as 3, which reaches MAX_RETRY_COUNT.
     */
    public static int incrementRetryCount() {
        SharedPreferences sharedPreferences = FbeSpUtils.getPrefs("fbe_account_user_data");
        int retryCount = sharedPreferences.getInt(RETRY_COUNT, RETRY_RESET);
        retryCount++;
        VLog.i(TAG, "retryCountChange retryCount:" + retryCount);
        SharedPreferences.Editor editor = FbeSpUtils.getPrefs("fbe_account_user_data").edit();
        editor.putInt(RETRY_COUNT, retryCount);
        editor.apply();
        return retryCount;
    }

}
