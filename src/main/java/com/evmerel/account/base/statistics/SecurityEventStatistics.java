package com.evmerel.account.base.statistics;

import android.text.TextUtils;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;

import datamatrix.VerifyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import eventstore.EventInfo;

/**
 * Reports the steps of a security-event upload job, as the built job service does.
 */
public final class SecurityEventStatistics {

    private SecurityEventStatistics() {
    }

    /** Reports that the job with the given id started at time. */
    public static void onJobStart(String jobCode, long time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("job_code", jobCode);
        params.put("time", String.valueOf(time));
        ReportHelper.reportImmediateEvent(ReportConstants.SECURITY_EVENT_JOB_START, String.valueOf(System.currentTimeMillis()), null, params, true);
    }

    /** Reports that the job gave up before sending, with the reason code. */
    public static void onJobCancel(String jobCode, String reason, long time) {
        VerifyHelper.reportJobAbandon(jobCode, time, reason);
    }

    /** Reports that one batch of events is about to be sent to the server. */
    public static void onBatchReportStart(String jobCode, List<EventInfo> events, long time) {
        ArrayList<String> eventIds = new ArrayList<>();
        for (EventInfo event : events) {
            eventIds.add(event.eventId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("job_code", jobCode);
        params.put("eventId", TextUtils.join(",", eventIds));
        params.put("num", String.valueOf(eventIds.size()));
        params.put("time", String.valueOf(time));
        ReportHelper.reportImmediateEvent(ReportConstants.SECURITY_EVENT_REPORT_SERVER_START, String.valueOf(System.currentTimeMillis()), null, params, true);
    }

    /** Reports the outcome of one batch. */
    public static void onBatchReportResult(String jobCode, boolean success, String reasonType, String reasonDesc,
                                           List<EventInfo> events, int retryCount, long time) {
        VerifyHelper.reportJobResult(jobCode, success, reasonType, reasonDesc, events, retryCount, time);
    }
}
