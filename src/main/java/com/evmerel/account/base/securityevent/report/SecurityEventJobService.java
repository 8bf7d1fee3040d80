/*
 * Uploads the logged-in account's stored security events to a report endpoint from a JobService,
 * under a per-day send cap and with bounded retries. onStartJob hands the work to a single worker
 * thread, which tags the thread with the job's id, then checks login and isSendAllowed.
 * queryEventGroups loads the account's events and groups them by type, with important groups
 * first. reportAllGroups sends each group in batches of at most 10 through reportEventBatch.
 * Batches the server accepts, or answers with certain codes, are deleted locally, and
 * recordSendCount adds accepted counts to a per-day total in shared preferences. Network failures
 * set the retry flag, and the static retryCount limits how often jobFinished asks for a
 * reschedule.
 */
package com.evmerel.account.base.securityevent.report;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SecurityWrapHelpers;

import account.fbe.FbeSpUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.statistics.SecurityEventStatistics;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import eventstore.EventInfo;
import eventstore.EventRepository;
import com.evmerel.account.base.utils.FunctionUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ic.VLog;

public class SecurityEventJobService extends JobService {

    /**
     * Static, so shared by every job in the process: it counts consecutive runs rescheduled after
     * network failures, is reset after a run needing no retry, and is read by onStopJob.
     */
    public static AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Holds the job_single_id of the job now running on the worker thread, so the statistics calls
     * in the batch methods can tag records without the id being passed down.
     */
    public static final ThreadLocal<String> currentJobSingleId = new ThreadLocal<>();

    /**
     * 单线程执行任务，任务在无界队列中排队依次执行。
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0,
            1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new ThreadPoolExecutor.DiscardPolicy());

    //已发送条数未达上限100，或已不在同一统计周期内时允许发送
    private boolean isSendAllowed() {
        SharedPreferences sharedPreferences =
                FbeSpUtils.getPrefs("sp_security_event_send");
        // Below 100 recorded sends, sending is allowed whatever time is stored.
        int recordCount = sharedPreferences.getInt("security_event_send_count", 0);
        if (recordCount < 100) {
            return true;
        }
        // At 100 or more, sending resumes only when isSameDay reports the stored time and now as
        // different; a missing time defaults to now and so counts as the same day. For example,
        // 120 sends stored yesterday allow sending again today.
        long oldMs = sharedPreferences.getLong("security_event_send_time", System.currentTimeMillis());
        long now = System.currentTimeMillis();
        boolean samePeriod = FunctionUtils.isSameDay(now, oldMs);
        return !samePeriod;
    }

    //查询当前账号的事件并按类型分组
    private ArrayList<List<EventInfo>> queryEventGroups() {
        // Returns null, not an empty list, when there is no open id or no events; reportAllGroups
        // treats null as nothing to send.
        BBKAccountManager accountManager2 = BBKAccountManager.getInstance();
        String openId = accountManager2.getOpenId();
        if (TextUtils.isEmpty(openId)) {
            VLog.d(TAG, "openId is empty");
            return null;
        }

        List<EventInfo> eventInfoList = EventRepository.Holder.INSTANCE.database.eventDao().getEventsByOpenId(openId);
        if (eventInfoList == null || eventInfoList.size() == 0) {
            VLog.d(TAG, "no events");
            return null;
        }

        VLog.d(TAG, "event count is " + eventInfoList.size());

        //按照事件类型分组
        Map<Integer, List<EventInfo>> map = new HashMap<>();
        // A HashMap keyed by eventType collects one list per type, each keeping the order the DAO
        // returned.
        for (EventInfo eventInfo : eventInfoList) {
            int type = eventInfo.eventType;
            List<EventInfo> typeList = map.get(type);
            if (typeList == null) {
                typeList = new ArrayList<>();
                map.put(type, typeList);
            }
            typeList.add(eventInfo);
        }

        if (map.size() <= 0) {
            return null;
        } else {
            ArrayList<List<EventInfo>> listOfGroups = new ArrayList<>(map.size());
            listOfGroups.addAll(map.values());
            // Groups are ordered by the importance of their first event only, with important
            // groups first. For a group whose first event is not important against one whose first
            // event is, Boolean.compare gives -1 and the negation 1, so the important group sorts
            // first. The sort is stable, so groups of equal importance keep the HashMap's
            // iteration order.
            Collections.sort(listOfGroups, new Comparator<List<EventInfo>>() {
                @Override
                public int compare(List<EventInfo> o1, List<EventInfo> o2) {
                    return -Boolean.compare(o1.get(0).importance, o2.get(0).importance);//重要事件的分组排在前面
                }
            });
            return listOfGroups;
        }
    }

    private static final String TAG = "security_event_serv_SecurityEventJobService";

    /**
     * 发送一批同类型事件
     *
     * @return true：表明需要重试
     */
    private boolean reportEventBatch(String openId, int eventType, List<EventInfo> eventInfos) {
        // An empty batch sends nothing and asks for no retry.
        if (eventInfos.size() == 0) {
            return false;
        }

        SecurityEventStatistics.onBatchReportStart(currentJobSingleId.get(), eventInfos, System.currentTimeMillis());

        // The form holds openid and eventType as strings, plus eventList: a JSON array string of
        // objects with eventId, eventType, eventTime and content. Importance and source are not
        // sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("eventType", String.valueOf(eventType));

        JSONArray jsonArray = new JSONArray();
        try {
            for (EventInfo item : eventInfos) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("eventId", item.eventId);
                jsonItem.put("eventType", item.eventType);
                jsonItem.put("eventTime", item.eventTime);
                jsonItem.put("content", item.content);
                jsonArray.put(jsonItem);
            }
            params.put("eventList", jsonArray.toString());
        } catch (JSONException jsonException) {
            // A JSON build error drops this batch for this run without retry; its events stay in
            // the database.
            VLog.d(TAG, "reportEventBatch json params error ", jsonException);
            return false;
        }

        String responseString;
        try {
            VLog.d(TAG, currentJobSingleId.get() + " job , start report , event type is " + eventType);
            // requestSync blocks the worker thread until the POST ends; the IOException branch
            // below is the only path in this method that returns true.
            responseString = OkHttpManager.getInstance().requestSync(Method.POST,
                    "https://usc.example/security/event/report", params);
            // An empty raw or decrypted response is recorded as failure type "2", with no retry
            // and no deletion.
            if (TextUtils.isEmpty(responseString)) {
                VLog.d(TAG, "originResult is empty");
                SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "2", "originResult is empty", eventInfos, retryCount.get(), System.currentTimeMillis());
                return false;
            }
            String result = SecurityWrapHelpers.decryptResponse(responseString);
            if (TextUtils.isEmpty(result)) {
                VLog.d(TAG, "aes parse is empty");
                SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "2", "aes parse is empty", eventInfos, retryCount.get(), System.currentTimeMillis());
                return false;
            }
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-integer code throws JSONException, which is handled below as
            // failure type "3".
            int code = jsonObject.getInt("code");
            VLog.d(TAG, currentJobSingleId.get() + " job , report end , response code is " + code);
            // Codes 0, 10100 and 30072 all delete the batch locally so it is not sent again. Only
            // 0 adds to the daily count and is recorded as a success; the other two are recorded
            // as failures with the code as reason. Any other code keeps the events for a later
            // job.
            if (code == 0 || code == 10100//删除
                    || code == 30072//删除
            ) {
                VLog.d(TAG, "delete report eventList");
                EventRepository.Holder.INSTANCE.deleteEvents(eventInfos);
                if (code == 0) {
                    recordSendCount(eventInfos.size());
                    SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), true, null, null, eventInfos, retryCount.get(), System.currentTimeMillis());
                } else {
                    SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "2", String.valueOf(code), eventInfos, retryCount.get(), System.currentTimeMillis());
                }
            } else {
                VLog.d(TAG, "not delete report eventList");
                SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "2", String.valueOf(code), eventInfos, retryCount.get(), System.currentTimeMillis());
            }
            // Every parsed server answer, accepted or not, ends without a retry.
            return false;
        } catch (IOException exception) {
            VLog.d(TAG, currentJobSingleId.get() + " job , network error, security event send failed", exception);
            SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "1", exception.getMessage(), eventInfos, retryCount.get(), System.currentTimeMillis());
            // On a network failure the events stay stored, and true makes the job ask for a
            // reschedule.
            return true;//网络错误，需要重试
        } catch (JSONException exception) {
            VLog.d(TAG, currentJobSingleId.get() + " job , reportEventBatch result parse error ", exception);
            // A decrypted response that is not valid JSON is recorded as failure type "3", and the
            // events stay stored.
            SecurityEventStatistics.onBatchReportResult(currentJobSingleId.get(), false, "3", exception.getMessage(), eventInfos, retryCount.get(), System.currentTimeMillis());
            return false;
        }
    }

    private boolean reportAllGroups(String openId, ArrayList<List<EventInfo>> listOfGroups) {
        // A null or empty list returns false, so a run with nothing to send counts as finished
        // without retry.
        if (listOfGroups == null || listOfGroups.size() == 0) {
            return false;
        }
        boolean needRetry = false;
        for (List<EventInfo> eventList : listOfGroups) {
            int size = eventList.size();
            // Each group from queryEventGroups holds at least one event, all of one type, so the
            // first event's type applies to the whole group; a null first event skips the group.
            EventInfo eventInfo = eventList.get(0);
            if (eventInfo == null) {
                continue;
            }
            int type = eventInfo.eventType;
            VLog.d(TAG, "event type is " + type + ", count is " + size);

            int num = 10;
            int curr = 0;
            // Batches of 10: a group of 23 is sent as subList(0,10), (10,20) and (20,23). Math.min
            // keeps the last end in range, and the loop stops once curr reaches or passes size.
            // The |= still sends every batch after one asks for a retry, and the result is true if
            // any batch hit a network error.
            while (curr < size) {
                int end = curr + num;
                //每批最多上传10条
                needRetry |= reportEventBatch(openId, type, eventList.subList(curr, Math.min(end, size)));
                curr = end;
            }
        }
        return needRetry;
    }

    //记录已上报的数量，同一统计周期内累加
    private void recordSendCount(int count) {
        SharedPreferences sharedPreferences =
                FbeSpUtils.getPrefs("sp_security_event_send");
        // A missing time defaults to 0, so the first record starts a fresh count.
        long oldMs = sharedPreferences.getLong("security_event_send_time", 0);
        long now = System.currentTimeMillis();
        boolean samePeriod = FunctionUtils.isSameDay(now, oldMs);
        // On the same day the new count adds to the stored one, otherwise it replaces it: 40
        // stored today plus 10 gives 50, while 40 stored yesterday plus 10 gives 10. Time and
        // count are both overwritten with now, so the period follows the last accepted batch.
        if (samePeriod) {
            count += sharedPreferences.getInt("security_event_send_count", 0);
        }
        // commit writes synchronously, which here happens on the worker thread.
        sharedPreferences.edit().putLong("security_event_send_time", now)
                .putInt("security_event_send_count", count).commit();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmm");
        VLog.d(TAG, dateFormat.format(new Date(now)) + " reported count is " + count);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Job id 3000102 finishes at once with false and does no work; onStopJob treats it the
        // same way.
        if (3000102 == params.getJobId()) {
            VLog.d(TAG, "empty job onStartJob");
            return false;
        }

        // Work runs on the executor's single thread, so runs queue and never overlap within this
        // service instance. Returning true below tells the scheduler the job continues until
        // jobFinished is called.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PersistableBundle b = params.getExtras();
                // The ThreadLocal is cleared first because the pooled thread is reused; otherwise
                // a job without extras would carry the previous job's id.
                currentJobSingleId.remove();
                if (b != null) {
                    String value = b.getString("job_single_id", "");
                    currentJobSingleId.set(value);
                }
                SecurityEventStatistics.onJobStart(currentJobSingleId.get(), System.currentTimeMillis());
                VLog.d(TAG, currentJobSingleId.get() + " job onStartJob");

                // When not logged in, or when the daily cap is reached, the job ends without
                // reschedule and reports cancel reason "1" or "2" to statistics.
                if (!BBKAccountManager.getInstance().isLogin()) {
                    VLog.d(TAG, "not login");
                    SecurityEventStatistics.onJobCancel(currentJobSingleId.get(), "1", System.currentTimeMillis());
                    jobFinished(params, false);
                    return;
                }
                if (!isSendAllowed()) {
                    VLog.d(TAG, "send abort . count max is 100");
                    SecurityEventStatistics.onJobCancel(currentJobSingleId.get(), "2", System.currentTimeMillis());
                    jobFinished(params, false);
                    return;
                }

                BBKAccountManager accountManager2 = BBKAccountManager.getInstance();
                String openId = accountManager2.getOpenId();
                // The repository is initialised before queryEventGroups reads events through its
                // database.
                EventRepository.Holder.INSTANCE.init();
                ArrayList<List<EventInfo>> listOfGroups = queryEventGroups();
                boolean needRetry = reportAllGroups(openId, listOfGroups);
                // After a network failure, a retryCount of 0 to 4 is incremented and the job
                // rescheduled. At 5 the job ends without reschedule, and retryCount stays at 5
                // until a later run finishes without needing a retry.
                if (needRetry) {
                    if (retryCount.get() >= 5) {
                        VLog.d(TAG, currentJobSingleId.get() + " job. network retry over time 5");
                        jobFinished(params, false);
                    } else {
                        VLog.d(TAG, currentJobSingleId.get() + " job. network fail , need retry， retry count is " + retryCount.get());
                        retryCount.incrementAndGet();
                        jobFinished(params, true);
                    }
                } else {
                    VLog.d(TAG, currentJobSingleId.get() + " job. task ok");
                    retryCount.set(0);
                    jobFinished(params, false);
                }
            }
        });
        return true;//任务在线程池中异步执行
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (3000102 == params.getJobId()) {
            VLog.d(TAG, "empty job onStopJob");
            return false;
        }

        PersistableBundle b = params.getExtras();
        // Missing extras give an empty id in the log.
        String id =
                b != null ? b.getString("job_single_id", "") : "";
        VLog.d(TAG, id + " job. onStopJob");
        // Returning true asks the scheduler to reschedule a stopped job; once retryCount reaches
        // 5, a stopped job is dropped.
        return retryCount.get() < 5;
    }

}
