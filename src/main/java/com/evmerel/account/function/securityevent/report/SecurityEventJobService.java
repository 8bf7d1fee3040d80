/*
 * Uploads the security events stored for the logged-in account to a server as a scheduled job,
 * with a daily cap and rescheduling after network failures. onStartJob passes the work to the
 * executor, which checks login and the daily quota and then loads the account's events grouped by
 * type. Each group is posted in batches of up to ten, and a batch is deleted when the server
 * returns one of three codes. The day's sent count and the time it was last recorded live in
 * shared preferences; recordSentCount writes them and isPerDayLimit reads them. The static
 * retryCount, read by both onStartJob's worker and onStopJob, decides whether the job is
 * rescheduled.
 */
package com.evmerel.account.function.securityevent.report;

import app.switchui.CommonUtils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SecurityWrapHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import app.report.ReportHelper;

import datamatrix.VerifyHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.DataLog;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import account.fbe.FbeSpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.securityjob.DescendingFlagComparator;

import eventstore.EventInfo;
import eventstore.EventRepository;

/**
 * 重试策略：
 * 网络连接异常和超时，需要重试
 * 最多5次，5次失败直接停止，记录日志，本次任务结束
 */
public class SecurityEventJobService extends JobService {
    private final static String TAG = "security_event_serv_SecurityEventJobService";

    private static final String SECURITY_EVENT_SEND_PREFERENCES = "sp_security_event_send";
    /**
     * Time of the last recordSentCount call. Together with SP_KEY_SEND_COUNT it forms a per-day
     * counter that starts over when the day changes.
     */
    private static final String SP_KEY_SEND_TIME = "security_event_send_time";
    private static final String SP_KEY_SEND_COUNT = "security_event_send_count";
    /**
     * Job ID that marks an empty job. Both onStartJob and onStopJob return false for it without
     * doing any work.
     */
    private static final int CODE_EVENT_REPORT_NOT_NEED = 3000102;
    /**
     * Key in the job extras whose string labels this run in logs and in every VerifyHelper report.
     */
    private static final String JOB_SINGLE_CODE = "job_single_id";
    private static final String SECURITY_EVENT_REPORT_URL = "https://events.example/security/event/report";
    /**
     * After code 0 and the two codes below, the batch is deleted from the store, but only code 0
     * counts toward the daily quota.
     */
    private static final int REPORTING_RESULT_SUCCESS = 0;
    private static final int FAILED_TO_PARSE_PARAMS = 10100;
    private static final int EVENT_TOO_LATE = 30072;

    private static final int MAX_SEND_COUNT = 200; // 一天内最多上报200个安全事件

    private static final int EVENT_REPORT_MAX = 10; //每次上报事件的最大值
    private static final int REPORT_RETRY_NUM = 5; //上报失败时的重试次数
    /**
     * Static, so it is shared by every service instance and by both job callbacks, and it lasts
     * only as long as the process. It counts the reschedules caused by network failure since the
     * last run without one.
     */
    public static final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Binds the run's job ID to the executor thread doing the upload, so the nested report calls
     * can read it without passing it along.
     */
    public static final ThreadLocal<String> singleJobId = new ThreadLocal<>();
    /**
     * One run executes at a time; the others wait in the queue in order. The idle thread ends
     * after 60 seconds.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

    public SecurityEventJobService() {
    }

    /**
     * Adds count to today's total, or starts over from count if the last record was on another
     * day, and always stamps the current time. Example: 150 recorded earlier today plus 10 gives
     * 160, while 195 recorded yesterday plus 10 gives 10. commit writes synchronously, so the next
     * isPerDayLimit check sees the new total.
     */
    public static void recordSentCount(int count) {
        SharedPreferences securityEventPrefs = FbeSpUtils.getInstance().getPrefs(SECURITY_EVENT_SEND_PREFERENCES);
        long lastSendTime = securityEventPrefs.getLong(SP_KEY_SEND_TIME, 0);
        long currentTime = System.currentTimeMillis();
        int newCount = count;
        if (FunctionUtils.isSameDay(currentTime, lastSendTime)) {
            newCount += securityEventPrefs.getInt(SP_KEY_SEND_COUNT, 0);
        }
        securityEventPrefs.edit()
                .putLong(SP_KEY_SEND_TIME, currentTime)
                .putInt(SP_KEY_SEND_COUNT, newCount)
                .commit();
        DataLog.logWithIndex(newCount, TAG, new StringBuilder().append(new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date(currentTime))).append(" reported count is "));
    }

    @Override
    public final boolean onStartJob(final JobParameters param) {
        if (CODE_EVENT_REPORT_NOT_NEED == param.getJobId()) {
            CommonUtils.logByMode(TAG, "empty job onStartJob");
            return false; // 空任务，无业务逻辑返回false
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PersistableBundle jobExtrasBundle = param.getExtras();
                // Clears any ID left by an earlier run on the same reused thread. If the extras
                // are null, get() then returns null instead of a stale ID.
                singleJobId.remove();
                if (jobExtrasBundle != null) {
                    // getString returns "" when the key is missing.
                    singleJobId.set(jobExtrasBundle.getString(JOB_SINGLE_CODE, ""));
                }
                final String eventEndId = singleJobId.get();
                final long time = System.currentTimeMillis();
                HashMap<String, String> extraNewMap = TextMapLogHelpers.newMapWith("job_code", eventEndId);
                extraNewMap.put("time", String.valueOf(time));
                ReportHelper reportHelper = new ReportHelper();
                // The start report is sent before any checks, so every run that reaches the
                // executor is reported, including abandoned ones.
                reportHelper.reportImmediateEvent(ReportConstants.SECURITY_EVENT_JOB_START, String.valueOf(System.currentTimeMillis()), null, extraNewMap, true);

                // This stays true unless some batch throws IOException. A single network failure
                // makes the whole run reschedule, even if other batches succeeded.
                boolean isNetSuccess = true;
                CommonUtils.logByMode(TAG, singleJobId.get() + " job onStartJob");
                if (!BBKAccountManager.getInstance().isLogin()) {
                    CommonUtils.logByMode(TAG, "not login");
                    // Abandon reason "1" means not logged in and "2" means the quota is used up.
                    // In both cases jobFinished is called with false, so the job is not
                    // rescheduled.
                    VerifyHelper.reportJobAbandon(singleJobId.get(), System.currentTimeMillis(), "1");
                    jobFinished(param, false);
                    return;
                }
                // isPerDayLimit returns true while sending is still allowed.
                if (!isPerDayLimit()) {
                    CommonUtils.logByMode(TAG, "send abort . count max is " + MAX_SEND_COUNT);
                    VerifyHelper.reportJobAbandon(singleJobId.get(), System.currentTimeMillis(), "2");
                    jobFinished(param, false);
                    return;
                }
                String openId = BBKAccountManager.getInstance().getOpenId();
                EventRepository eventRepository = EventRepository.Holder.INSTANCE;
                // The shared repository is initialised before getAllEvents reads from its
                // database.
                eventRepository.init();
                List<List<EventInfo>> eventsCache = getAllEvents(eventRepository);
                // A null or empty result ends the run as a success, which also resets retryCount.
                if (eventsCache != null && eventsCache.size() != 0) {
                    for (List<EventInfo> list : eventsCache) {
                        int entrySize = list.size();
                        // Groups from getAllEvents are never empty, so index 0 exists. The first
                        // event's type stands for the whole group because the events are grouped
                        // by eventType.
                        EventInfo eventInfo = list.get(0);
                        if (eventInfo == null) {
                            continue;
                        }
                        int type = eventInfo.eventType;
                        CommonUtils.logByMode(TAG, "event type is " + type + ", count is " + entrySize);
                        // Example: 23 events give index 0, 10 and 20, which make batches of 10, 10
                        // and 3. Because the quota is checked only before a batch, a count of 195
                        // can end at 205.
                        for (int index = 0; index < entrySize; index += EVENT_REPORT_MAX) {
                            // The daily quota is checked again before each batch.
                            if (!isPerDayLimit()) {
                                // This stops only the current type. Each later type re-checks the
                                // quota and stops at once while the cap still holds.
                                break;
                            }
                            // subList is a view over the group, so the group must not be changed
                            // while the batch is in use.
                            List<EventInfo> events = list.subList(index, Math.min(index + EVENT_REPORT_MAX, entrySize));
                            if (events.size() != 0) {
                                String singleEventCode = singleJobId.get();
                                long timeNow = System.currentTimeMillis();
                                ArrayList<String> eventId = new ArrayList<>();
                                for (EventInfo event : events) {
                                    eventId.add(event.eventId);
                                }
                                HashMap<String, String> extraMap = TextMapLogHelpers.newMapWith("job_code", singleEventCode);
                                extraMap.put("eventId", TextUtils.join(",", eventId));
                                extraMap.put("num", String.valueOf(eventId.size()));
                                extraMap.put("time", String.valueOf(timeNow));
                                // The batch-start report carries the comma-joined event IDs and
                                // the batch size.
                                new ReportHelper().reportImmediateEvent(ReportConstants.SECURITY_EVENT_REPORT_SERVER_START, String.valueOf(System.currentTimeMillis()), null, extraMap, true);

                                // The request form holds openid, eventType and eventList, where
                                // eventList is a JSON array string with one object per event.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("openid", openId);
                                params.put("eventType", String.valueOf(type));
                                JSONArray eventInfoList = new JSONArray();
                                try {
                                    for (EventInfo eventItem : events) {
                                        JSONObject eventInfoObject = new JSONObject();
                                        eventInfoObject.put("eventId", eventItem.eventId);
                                        eventInfoObject.put("eventType", eventItem.eventType);
                                        eventInfoObject.put("eventTime", eventItem.eventTime);
                                        // org.json drops the key when the value is null, so an
                                        // event without content is sent without a content field.
                                        eventInfoObject.put("content", eventItem.content);
                                        eventInfoList.put(eventInfoObject);
                                    }
                                    params.put("eventList", eventInfoList.toString());
                                } catch (JSONException e) {
                                    CommonUtils.logByModeWithThrowable(TAG, "reportEventBatch json params error ", e);
                                    continue;
                                }

                                try {
                                    CommonUtils.logByMode(TAG, singleJobId.get() + " job , start report , event type is " + type);
                                    // Synchronous POST on the worker thread. Connection failures
                                    // and timeouts surface as IOException.
                                    String originResult = OkHttpManager.getInstance().requestSync(Method.POST, SECURITY_EVENT_REPORT_URL, params);
                                    // An empty response or an empty decryption is reported with
                                    // reason "2". The events are kept and the run is not marked as
                                    // a network failure, so it does not cause a reschedule.
                                    if (TextUtils.isEmpty(originResult)) {
                                        CommonUtils.logByMode(TAG, "originResult is empty");
                                        VerifyHelper.reportJobResult(singleJobId.get(), false, "2", "originResult is empty", events, retryCount.get(), System.currentTimeMillis());
                                        continue;
                                    }

                                    String aesPlain = SecurityWrapHelpers.decryptResponse(originResult);
                                    if (TextUtils.isEmpty(aesPlain)) {
                                        CommonUtils.logByMode(TAG, "aes parse is empty");
                                        VerifyHelper.reportJobResult(singleJobId.get(), false, "2", "aes parse is empty", events, retryCount.get(), System.currentTimeMillis());
                                        continue;
                                    }
                                    JSONObject jsonResponse = new JSONObject(aesPlain);
                                    // getInt throws JSONException if "code" is missing or is not a
                                    // number, and that is handled below as a parse error.
                                    int code = jsonResponse.getInt("code");
                                    CommonUtils.logByMode(TAG, singleJobId.get() + " job , report end , response code is " + code);
                                    if (code == REPORTING_RESULT_SUCCESS || code == FAILED_TO_PARSE_PARAMS || code == EVENT_TOO_LATE) {
                                        CommonUtils.logByMode(TAG, "delete report eventList");
                                        eventRepository.deleteEvents(events);
                                        // Only code 0 adds to the daily count and is reported as a
                                        // success. Codes 10100 and 30072 are reported as failures
                                        // with the code as the reason.
                                        if (REPORTING_RESULT_SUCCESS == code) {
                                            recordSentCount(events.size());
                                            VerifyHelper.reportJobResult(singleJobId.get(), true, null, null, events, retryCount.get(), System.currentTimeMillis());
                                        } else {
                                            VerifyHelper.reportJobResult(singleJobId.get(), false, "2", String.valueOf(code), events, retryCount.get(), System.currentTimeMillis());
                                        }
                                    } else {
                                        // Any other code leaves the events stored for a later run
                                        // without causing a reschedule.
                                        CommonUtils.logByMode(TAG, "not delete report eventList");
                                        VerifyHelper.reportJobResult(singleJobId.get(), false, "2", String.valueOf(code), events, retryCount.get(), System.currentTimeMillis());
                                    }
                                } catch (IOException e) {
                                    CommonUtils.logByModeWithThrowable(TAG, singleJobId.get() + " job , network error, security event send failed", e);
                                    isNetSuccess = false;
                                    VerifyHelper.reportJobResult(singleJobId.get(), isNetSuccess, "1", e.getMessage(), events, retryCount.get(), System.currentTimeMillis());
                                } catch (JSONException e) {
                                    CommonUtils.logByModeWithThrowable(TAG, singleJobId.get() + " job , reportEventBatch result parse error ", e);
                                    VerifyHelper.reportJobResult(singleJobId.get(), false, "3", e.getMessage(), events, retryCount.get(), System.currentTimeMillis());
                                }
                            }
                        }
                    }
                }
                if (isNetSuccess) {
                    CommonUtils.logByMode(TAG, singleJobId.get() + " job. task ok");
                    // Resetting the counter gives the next failure a fresh budget of five
                    // reschedules.
                    retryCount.set(0);
                    jobFinished(param, false);
                } else {
                    // Once five reschedules have happened since the last successful run, network
                    // failures finish the job without rescheduling.
                    if (retryCount.get() < REPORT_RETRY_NUM) {
                        // Example: a failing run that sees 4 reschedules and raises the counter to
                        // 5. The next failing run sees 5 and finishes.
                        CommonUtils.logByMode(TAG, singleJobId.get() + " job. network fail , need retry， retry count is " + retryCount.get());
                        retryCount.incrementAndGet();
                        // Passing true asks JobScheduler to run the job again according to its
                        // backoff policy.
                        jobFinished(param, true);
                    } else {
                        CommonUtils.logByMode(TAG, singleJobId.get() + " job. network retry over time " + REPORT_RETRY_NUM);
                        jobFinished(param, false);
                    }
                }
            }
        });
        return true;// 有业务逻辑返回true，系统会等待jobFinished方法回调
    }

    /**
     * Returns null when the openId is empty or the account has no stored events. Otherwise it
     * returns one non-empty list per event type, each keeping the order the DAO returned, with the
     * lists ordered by DescendingFlagComparator.
     */
    private List<List<EventInfo>> getAllEvents(EventRepository eventRepository) {
        String openId = BBKAccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            CommonUtils.logByMode(TAG, "openId is empty");
            return null;
        }
        List<EventInfo> eventList;
        // The query holds the repository's lock, so it is serialized with any other code that
        // locks the same instance.
        synchronized (eventRepository) {
            eventList = eventRepository.database.eventDao().getEventsByOpenId(openId);
        }

        if (eventList.size() == 0) {
            CommonUtils.logByMode(TAG, "no events");
            return null;
        }
        CommonUtils.logByMode(TAG, "event count is " + eventList.size());
        // HashMap iteration order is unspecified, so the order of the groups comes only from the
        // sort below.
        HashMap<Integer, List<EventInfo>> eventListMap = new HashMap<>();
        List<EventInfo> subList;
        for (EventInfo eventInfo : eventList) {
            subList = eventListMap.get(eventInfo.eventType);
            if (subList == null) {
                subList = new ArrayList<>();
                eventListMap.put(eventInfo.eventType, subList);
            }
            subList.add(eventInfo);
        }
        List<List<EventInfo>> eventsCache = null;
        if (eventListMap.size() > 0) {
            eventsCache = new ArrayList<>(eventListMap.size());
            eventsCache.addAll(eventListMap.values());
            Collections.sort(eventsCache, new DescendingFlagComparator());
        }
        return eventsCache;
    }

    /**
     * Returns true while sending is allowed: the stored count is below 200, or the stored time
     * falls on an earlier day. Example: 200 recorded yesterday returns true, and the next
     * successful batch starts the count over. A missing time defaults to now, which counts as
     * today.
     */
    private boolean isPerDayLimit() {
        SharedPreferences securityEventPrefs = FbeSpUtils.getInstance().getPrefs(SECURITY_EVENT_SEND_PREFERENCES);
        if (securityEventPrefs.getInt(SP_KEY_SEND_COUNT, 0) < MAX_SEND_COUNT) {
            return true;
        }
        long lastSendTime = securityEventPrefs.getLong(SP_KEY_SEND_TIME, System.currentTimeMillis());
        return !FunctionUtils.isSameDay(System.currentTimeMillis(), lastSendTime);
    }

    @Override
    public final boolean onStopJob(JobParameters jobParams) {
        int jobID = jobParams.getJobId();
        if (CODE_EVENT_REPORT_NOT_NEED == jobID) {
            CommonUtils.logByMode(TAG, "empty job onStopJob");
            return false; // 空任务，无业务逻辑返回false
        }
        PersistableBundle persistableBundle = jobParams.getExtras();
        CommonUtils.logByMode(TAG, (persistableBundle != null ? persistableBundle.getString(JOB_SINGLE_CODE, "") : "") + " job. onStopJob");
        return retryCount.get() < REPORT_RETRY_NUM;//需要重试时，返回true，最多N次。
    }
}
