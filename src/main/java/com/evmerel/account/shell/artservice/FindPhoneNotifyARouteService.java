/*
 * Exposes find-phone notification control as an ARouter service, delegating the show path to
 * FindPhoneJobHelper and scheduling job 4000100 directly through JobScheduler on the cancel path.
 * Both methods rely on the application context from BaseLib. The cancel path writes two preference
 * flags and cancels jobs 3000101–3000103 only after it has submitted a new job.
 */
package com.evmerel.account.shell.artservice;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.application.FindPhoneNotifyJobService;
import com.evmerel.account.base.abs.IFindPhoneNotifyInterface;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.jobs.FindPhoneJobHelper;

import account.fbe.FbeUtils;

@Route(path = "/app/FindPhoneNotifyARouteService")
public class FindPhoneNotifyARouteService implements IFindPhoneNotifyInterface {
    @Override
    public final void showFindPhoneNotify() {
        FindPhoneJobHelper.scheduleIfNeeded(true);
    }

    @Override
    public final void cancelFindPhoneNotify() {
        JobScheduler jobScheduler;
        VLog.i("FindPhoneNotifyJobHelper", "scheduledForSetUpIfNeeded");
        // Nothing is scheduled while FbeUtils reports the FBE state, so the preference flags stay
        // unchanged.
        if (FbeUtils.isInFbeState()) {
            VLog.i("FindPhoneNotifyJobHelper", "isInFBEState return");
            return;
        }
        // A failure to get the service is logged and treated like a null service, so the method
        // ends without scheduling.
        try {
            jobScheduler = (JobScheduler) BaseLib.getContext().getSystemService("jobscheduler");
        } catch (Exception e) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler service error ", e);
            jobScheduler = null;
        }
        if (jobScheduler == null) {
            VLog.i("FindPhoneNotifyJobHelper", "get JobScheduler is null");
        } else if (FindPhoneJobHelper.hasPendingJob(jobScheduler, 4000100)) {
            VLog.i("FindPhoneNotifyJobHelper", "Job 4000100 is exist, return!");
        } else {
            VLog.i("FindPhoneNotifyJobHelper", "addConnectNetJob");
            JobInfo.Builder builder = new JobInfo.Builder(4000100, new ComponentName(BaseLib.getContext(), FindPhoneNotifyJobService.class));
            // 1 is JobInfo.NETWORK_TYPE_ANY, the job waits at least 600000 ms (10 minutes), and
            // retries back off linearly (policy 0) from 300000 ms (5 minutes).
            builder.setRequiredNetworkType(1).setMinimumLatency(600000).setBackoffCriteria(300000, 0);
            // The schedule result is only logged, so both flags below are written even if
            // scheduling fails.
            VLog.i("FindPhoneNotifyJobHelper", " addConnectNetJob  result: " + jobScheduler.schedule(builder.build()));
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "SP_KEY_HAS_SCHEDULED_JOB_NEW", true);
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "SP_KEY_IS_SCHEDULED_JOB_FROM_SETUP", true);
            // Each cancel has its own try so that a failure on one id still lets the others run.
            try {
                jobScheduler.cancel(3000101);
            } catch (Exception ignored) {
            }
            try {
                jobScheduler.cancel(3000102);
            } catch (Exception ignored) {
            }
            try {
                jobScheduler.cancel(3000103);
            } catch (Exception ignored) {
            }
        }
    }
}
