/*
 * Drives the security event list screen. loadAllData fetches the auth manage list, the first page
 * of events and, when pendingEventId is set, an event validate call as one batch, then builds a
 * SecurityEventRemindData and hands its items to the activity. loadEventList appends further pages
 * of 10 while pageNum counts forward. Events whose process result is "1" are collected into
 * pendingEventIds and polled every 2 seconds by EventStatusTask until each finishes or
 * pollDuration passes. Other methods send follow requests, remote commands, dial intents and click
 * reports through the same activity reference.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.BaseDelegate;
import app.account.ui.BaseDialogActivity;
import familyitem.ListContainerItem;
import familyitem.SecurityEventItem;
import app.switchui.CommonUtils;
import family.dialog.FollowFamilyMemberDialog;
import family.invite.ui.SecurityEventListAdapter;
import listitem.ListItem;
import ui.recycler.BaseMessageAdapter;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import collection.CollectionUtils;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.BatchRequestTask;
import com.evmerel.account.base.net.RequestConfig;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.data.SecurityEventRemindData;
import com.evmerel.account.feature.family.ui.SecurityEventAccountExceptionActivity;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.evmerel.account.feature.family.ui.SecurityEventNetListener;
import com.evmerel.account.feature.family.ui.GuideCardRunnable;
import com.evmerel.account.function.push.bean.RemoteOpenRspBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * Presenter for the security event list screen. It keeps the paging state, the list of events
 * being polled for their process status, and a per-account limit on follow requests. Every
 * callback re-reads activity and does nothing when it is null, because initViewIfPresent clears it while
 * requests may still be in flight.
 */
public final class SecurityEventListPresenter extends BaseDelegate {
    public ArrayList eventItems;
    /**
     * Follow flags, copied from the auth manage list response by the batch callback and by
     * refreshAuthManageList.
     */
    public boolean follower;
    public boolean following;
    /**
     * Null once initViewIfPresent has run. Every callback checks it before touching the screen.
     */
    public SecurityEventListActivity activity;
    /**
     * Set by the no more reminders reply and passed to addEvents on every later page load.
     */
    public boolean noMoreRemindersOpened;
    /**
     * When non-empty, loadAllData adds an event validate request for this id to its batch.
     */
    public String pendingEventId;
    /**
     * Ids whose process result is still being polled. The timer thread iterates this list while
     * callbacks add and remove ids. CopyOnWriteArrayList iterators work on a snapshot, so this
     * does not throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<String> pendingEventIds;
    /**
     * Uptime in milliseconds of the last follow request per openId, read by the one-minute limit
     * in operateProposer.
     */
    public HashMap<String, Long> lastRequestTimes;
    /**
     * Poll window in milliseconds, compared with the uptime elapsed since the current
     * EventStatusTask was made. A positive value in a remote command reply replaces it.
     */
    public long pollDuration;

    /**
     * Result of the last full load that ended with stat 0. Later pages are added to it, and the
     * cards are rebuilt from it.
     */
    public SecurityEventRemindData remindData;
    /**
     * Next page to request. loadAllData resets it to 1, and each reply with 10 or more events
     * moves it on by one.
     */
    public int pageNum;
    /**
     * 0 means not yet read. The first load fills it from FunctionUtils.getSecurityEventLevel and
     * keeps it afterwards.
     */
    public int securityEventVersion;
    public Timer timer;
    /**
     * At most one task is scheduled at a time, because startPolling cancels the old one before
     * scheduling a new one.
     */
    public EventStatusTask statusTask;
    public ReportHelper reportHelper;

    /**
     * Adds the ids of events still at process result "1" that are not already pending, and
     * restarts polling when at least one was added. Null or empty lists, and lists with no new
     * ids, leave the running task as it is. Example: results "1" for A, "2" for B and "1" for C,
     * with A already pending, add only C.
     */
    public static void collectPendingEvents(SecurityEventListPresenter presenter, List<SecurityEventListRspBean.SecurityEventItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            CopyOnWriteArrayList pending = presenter.pendingEventIds;
            ArrayList newEventIds = new ArrayList();

            // Events still being processed ("1") are polled until they finish
            for (SecurityEventListRspBean.SecurityEventItem item : list) {
                if (item != null && "1".equals(item.getProcessResult()) && !pending.contains(item.getEventId())) {
                    newEventIds.add(item.getEventId());
                }
            }

            // Restarting only when something was added keeps the running task's poll window from
            // being reset by every page load.
            if (CollectionUtils.isNotEmpty((List) newEventIds)) {
                presenter.pendingEventIds.addAll(newEventIds);
                presenter.startPolling();
            }

        }
    }

    /**
     * Polls the process status of the pending events until none is left or the poll duration has passed.
     */
    public final class EventStatusTask extends TimerTask {
        /**
         * Uptime when this task was made. startPolling makes a new task on each restart, so the
         * poll window counts again from then.
         */
        public final long startTime;

        public EventStatusTask() {
            this.startTime = SystemClock.uptimeMillis();
        }

        @Override
        public final void run() {
            // SystemClock.uptimeMillis is not moved by changes to the wall clock, so the elapsed
            // time is not skewed by them.
            long elapsed = SystemClock.uptimeMillis() - this.startTime;
            final SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
            // Checked before the empty test, so a task past its window always takes the timeout
            // path, even with nothing pending.
            if (elapsed >= presenter.pollDuration) {
                CommonUtils.logByMode("SecurityEventListPresenter", "timeout stop GetEventStatusTimeTask query...");
                // cancel stops further runs. The row updates are posted to the main handler
                // because run executes on the Timer thread and adapter changes must happen on the
                // UI thread.
                this.cancel();
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        SecurityEventListActivity activity = presenter.activity;
                        if (activity != null) {
                            SecurityEventListAdapter adapter = activity.adapter;
                            if (adapter != null) {
                                Iterator iterator = adapter.items.iterator();

                                while (iterator.hasNext()) {
                                    ListItem listItem = (ListItem) iterator.next();
                                    if (listItem instanceof SecurityEventItem) {
                                        SecurityEventItem eventItem = (SecurityEventItem) listItem;
                                        // Rows still at "1" are set to "4", the same value a
                                        // status reply uses for a timeout.
                                        if ("1".equals(eventItem.event.getProcessResult())) {
                                            eventItem.event.setProcessResult("4");
                                            StringBuilder builder = new StringBuilder("update event item, eventId : ");
                                            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(eventItem.eventId, "SecurityEventListAdapter", builder);
                                        }
                                    }
                                }

                                adapter.notifyDataSetChanged();
                            }

                            presenter.activity.setLayoutMode(R.string.security_event_process_timeout, 0);
                            // Read before pendingEventIds is cleared below, so the report gives
                            // how many events were still pending at timeout.
                            int size = presenter.pendingEventIds.size();
                            BaseDialogActivity dialogActivity = presenter.activity;
                            if (dialogActivity != null) {
                                HashMap<String, String> params = dialogActivity.getCommonParams();
                                androidx.fragment.app.BuilderParamLogHelpers.putString(size, "size", params);
                                ReportConstants eventName = ReportConstants.SECURITY_EVENT_POLL_TIMEOUT;
                                presenter.reportHelper.getClass();
                                ReportHelper.reportTraceEvent(true, eventName, params);
                            }
                        }

                        // Runs even when activity is null, so no id from this window is polled
                        // again.
                        presenter.pendingEventIds.clear();
                    }
                });
            } else if (CollectionUtils.isEmpty(presenter.pendingEventIds)) {
                CommonUtils.logByMode("SecurityEventListPresenter", "list is empty, stop GetEventStatusTimeTask query...");
                this.cancel();
            } else {
                VLog.i("SecurityEventListPresenter", "GetEventStatusTimeTask query...");
                CommonUtils.logByMode("SecurityEventListPresenter", "get event status");
                HashMap<String, String> map = new HashMap();
                // The ids are sent as one JSON array string under eventIdList, and null ids are
                // skipped. Example: pending A and B send ["A","B"].
                JSONArray jsonArray = new JSONArray();
                Iterator iterator = presenter.pendingEventIds.iterator();

                while (iterator.hasNext()) {
                    String eventId = (String) iterator.next();
                    if (eventId != null) {
                        jsonArray.put(eventId);
                    }
                }

                map.put("eventIdList", jsonArray.toString());
                // The call is asynchronous, so its reply may arrive after the next tick has
                // already sent another request for the same ids.
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/event/process/status", map, new SecurityEventListPresenter$7(presenter), false);

            }
        }
    }

    /**
     * Cancels any running status task and schedules a new one on the shared timer, with the first
     * run at once and then one every 2000 ms. A new EventStatusTask is built each time because a
     * TimerTask that was cancelled or already scheduled cannot be scheduled again.
     */
    public final void startPolling() {
        if (this.statusTask != null) {
            CommonUtils.logByMode("SecurityEventListPresenter", "start auto query. cancel old task");
            this.statusTask.cancel();
        }

        this.statusTask = new EventStatusTask();
        CommonUtils.logByMode("SecurityEventListPresenter", "start auto query");
        this.timer.schedule(this.statusTask, 0L, 2000L);
    }


    /**
     * Fetches the auth manage list again. On code 0 it stores the list in remindData, rebuilds the
     * member items, puts them into the group container at adapter position 0 and then updates the
     * follow flags. A null reply, a non-zero code or a detached activity only logs or does
     * nothing. Without remindData the rows stay as they are, but the flags still change.
     */
    public final void refreshAuthManageList() {
        HashMap<String, String> params = MapUtils.newHashMap("type", "3", "pageType", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/auth/authManageList", params, new CallBack<DataRsp<AuthManageListRspBean>>() {
            @Override
            public final void onFailure(okhttp3.Call call, Exception e) {
                VLog.e("SecurityEventListPresenter", "getAuthManageList error");
            }

            @Override
            public final void onResponse(okhttp3.Response response, String statusCode, DataRsp<AuthManageListRspBean> data) {
                SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                if (presenter.activity != null && data != null) {
                    int code = data.getCode();
                    if (code != 0) {
                        ByteArrayUtilsKt.logPrefixedInt(code, "get authManageList error. ", "SecurityEventListPresenter");
                    } else {
                        AuthManageListRspBean authData = data.mData;
                        SecurityEventRemindData remindData1 = presenter.remindData;
                        if (remindData1 != null) {
                            remindData1.setAuthManageListRspBean(authData);
                            CommonUtils.logByMode("SecurityEventListPresenter", "get authManageList success. refresh authList");
                            SecurityEventListActivity eventActivity = presenter.activity;
                            ArrayList items = presenter.remindData.buildAuthManageItems();
                            SecurityEventListAdapter adapter = eventActivity.adapter;
                            // The group container is expected at position 0. An empty adapter or a
                            // different first row leaves the list unchanged.
                            if (adapter != null && adapter.getItemCount() != 0) {
                                ListItem listItem = (ListItem) adapter.items.get(0);
                                if (listItem instanceof ListContainerItem) {
                                    ListContainerItem groupItem = (ListContainerItem) listItem;
                                    if (groupItem.items == null) {
                                        groupItem.items = new ArrayList();
                                    }

                                    // The container's list is cleared and refilled in place, and
                                    // notifyItemChanged(0) redraws only that row.
                                    groupItem.items.clear();
                                    groupItem.items.addAll(items);
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }

                        if (data.mData != null) {
                            presenter.following = data.mData.mFollowing;
                            presenter.follower = data.mData.mFollower;
                        }
                    }

                }
            }
        }, false);
    }

    /**
     * Sends a follow request for openId unless one was sent for it less than 60000 ms of uptime
     * ago. Example: a last request at 10000 ms and now at 50000 ms gives 40000 < 60000, so the
     * limit text is shown. At 70000 ms the gap is 60000 and the request goes out. The time is
     * stored before the call, so a request that later fails still counts toward the minute.
     */
    public final void operateProposer(final int position, final String openId) {
        if (this.activity != null) {
            HashMap<String, Long> map = this.lastRequestTimes;
            Long lastRequestTime = map.get(openId);
            // At most one follow request per account within a minute
            if (lastRequestTime == null || android.os.SystemClock.uptimeMillis() - lastRequestTime >= 60000L) {
                map.put(openId, Long.valueOf(android.os.SystemClock.uptimeMillis()));
                HashMap<String, String> params = new HashMap();
                params.put("authorizerOpenid", openId);
                params.put("operateType", "2");
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/auth/proposerAuthOperate", params, new SecurityEventListPresenter$12(this, position), false);
            } else {
                this.activity.setLayoutMode(R.string.request_limit_text, 0);
            }
        }
    }

    /**
     * Asks the server to act on eventId. On code 0 it adds that id to pendingEventIds and restarts
     * polling, so the event's result is tracked. When offline it only dismisses the loader and
     * marks the card at position read. Every reply path other than code 0 also marks that card
     * read.
     */
    public final void sendRemoteCommand(final int position, final String eventId) {
        SecurityEventListActivity activity = this.activity;
        if (activity != null) {
            if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                activity.dismissLoading();
                activity.markCardRead(position);
            } else {
                HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("eventId", eventId);
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/event/remote", params, new CallBack<DataRsp<RemoteOpenRspBean>>() {
                    @Override
                    public final void onFailure(okhttp3.Call call, Exception e) {
                        SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                        BaseDialogActivity activity = presenter.activity;
                        if (activity != null) {
                            activity.setLayoutMode(R.string.general_error_message, 0);
                            presenter.activity.markCardRead(position);
                        }
                    }

                    @Override
                    public final void onResponse(okhttp3.Response response, String statusCode, DataRsp<RemoteOpenRspBean> data) {
                        SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                        BaseDialogActivity activity = presenter.activity;
                        if (activity != null) {
                            if (data == null) {
                                activity.setLayoutMode(R.string.general_error_message, 0);
                                presenter.activity.markCardRead(position);
                            } else {
                                int code = data.getCode();
                                String msg = data.getMsg();
                                BaseDialogActivity reportActivity = presenter.activity;
                                if (reportActivity != null) {
                                    HashMap<String, String> params = reportActivity.getCommonParams();
                                    boolean result = code == 0;
                                    // issuc is "1" for code 0 and "2" otherwise. reason is the
                                    // literal text "null" on success and otherwise the code as
                                    // text, for example "20002".
                                    params.put("issuc", result ? "1" : "2");
                                    if (result) {
                                        params.put("reason", "null");
                                    } else {
                                        params.put("reason", String.valueOf(code));
                                    }

                                    ReportSingleton.getInstance();
                                    ReportConstants eventName = ReportConstants.SECURITY_EVENT_SEND_REMOTE_COMMAND_RESULT;
                                    presenter.reportHelper.getClass();
                                    ReportHelper.reportTraceEvent(true, eventName, params);
                                }

                                switch (code) {
                                    case 0:
                                        CommonUtils.logByMode("SecurityEventListPresenter", "send remote command suc");
                                        RemoteOpenRspBean extra2 = data.mData;
                                        // Set before startPolling, so the new task already uses
                                        // this window. A zero or missing value keeps the old one.
                                        if (extra2 != null && extra2.getPollDuration() > 0L) {
                                            CommonUtils.logByMode("SecurityEventListPresenter", "set remote poll duration:" + extra2.getPollDuration());
                                            presenter.pollDuration = extra2.getPollDuration();
                                        }

                                        // The contains check keeps the id from being listed twice
                                        // when the command is sent again for the same event.
                                        if (!presenter.pendingEventIds.contains(eventId)) {
                                            presenter.pendingEventIds.add(eventId);
                                        }

                                        presenter.startPolling();
                                        break;
                                    case 20002:
                                        AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                                        presenter.activity.markCardRead(position);
                                        break;
                                    default:
                                        presenter.activity.showResultCode(0, msg);
                                        presenter.activity.markCardRead(position);
                                }

                            }
                        }
                    }
                }, false);
            }
        }
    }

    /**
     * Sends a dialog click report with the common params plus button_name and role_type. Nothing
     * is sent once the activity is gone.
     */
    public final void reportDialogClick(final String type, final String text) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("button_name", type);
            params.put("role_type", text);
            ReportSingleton.getInstance();
            ReportConstants eventName = ReportConstants.SECURITY_PAYMENT_DIALOG_CLICK;
            this.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, eventName, params);
        }
    }

    /**
     * Sends a card click report. status must not be null, since isEmpty is called on it, and an
     * empty status leaves the status key out of the report.
     */
    public final void reportCardClick(String cardType, String cardOption, String status) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("card", cardType);
            params.put("card_button", cardOption);
            if (!status.isEmpty()) {
                params.put("status", status);
            }

            ReportSingleton.getInstance();
            ReportConstants eventName = ReportConstants.SECURITY_EVENT_LIST_CARD_CLICK;
            this.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, eventName, params);
        }
    }

    /**
     * Reloads the whole screen from page 1 as one batch of two or three requests. BatchRequestTask
     * runs the batch and reports to uiCallback. Its parse step folds the responses into one
     * SecurityEventRemindData, and onResponse acts on that object's stat. When isLoading is true,
     * the list is hidden behind the loading view until the callback restores it.
     */
    public final void loadAllData(final boolean isLoading) {
        final SecurityEventListActivity activity = this.activity;
        if (activity != null) {
            int pageSize;
            if (isLoading) {
                activity.recyclerView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.showLoading();
            }

            // Reset before eventParam reads it below, so the batch always asks for the first page.
            this.pageNum = 1;
            OkHttpManager instance = OkHttpManager.getInstance();
            OkHttpManager.ResponseHandler uiCallback = new OkHttpManager.ResponseHandler() {
                @Override
                public final void onStart() {
                    // Restores the list view the same way onResponse does, then shows the network
                    // check screen with false.
                    CommonUtils.logByMode("SecurityEventListPresenter", "zipRequest onFailure");
                    SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                    SecurityEventListActivity currentActivity = presenter.activity;
                    if (currentActivity != null) {
                        if (isLoading) {
                            currentActivity.recyclerView.setVisibility(View.VISIBLE);
                            currentActivity.loadingView.setVisibility(View.GONE);
                            currentActivity.loadingView.hideLoading();
                        }

                        SecurityEventListActivity eventActivity = presenter.activity;
                        eventActivity.onNetworkCheck(false, new SecurityEventNetListener(eventActivity));
                    }
                }

                @Override
                public final Object parse(Object[] dataArray) {
                    CommonUtils.logByMode("SecurityEventListPresenter", "start build SecurityEventRemindData");
                    SecurityEventRemindData security = new SecurityEventRemindData();

                    // The first response with code 20002, 30073 or 10131 sets the stat and ends
                    // the loop, so no later response is merged. A null entry sets -88888, but the
                    // loop goes on, so a later one of those codes calls setStat again.
                    for (Object object : dataArray) {
                        if (object == null) {
                            CommonUtils.logByMode("SecurityEventListPresenter", "object is null");
                            security.setStat(-88888);
                        }

                        if (object instanceof DataRsp) {
                            DataRsp rsp = (DataRsp) object;
                            Object data = rsp.mData;
                            if (rsp.getCode() == 20002) {
                                security.setStat(20002);
                                break;
                            }

                            // Any other code, 0 included, lets the data be merged by its type. An
                            // auth bean fills the member part, and an event bean is added with the
                            // current noMoreRemindersOpened flag.
                            if (rsp.getCode() != 30073 && rsp.getCode() != 10131) {
                                if (data instanceof AuthManageListRspBean) {
                                    security.setAuthManageListRspBean((AuthManageListRspBean) data);
                                } else if (data instanceof SecurityEventListRspBean) {
                                    security.addEvents((SecurityEventListRspBean) data, noMoreRemindersOpened);
                                }
                            } else {
                                security.setStat(rsp.getCode());
                                break;
                            }
                        }
                    }

                    CommonUtils.logByMode("SecurityEventListPresenter", "end build SecurityEventRemindData");
                    return security;
                }

                @Override
                public final void onResponse(Object data) {
                    SecurityEventRemindData est = (SecurityEventRemindData) data;
                    SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                    SecurityEventListActivity currentActivity = presenter.activity;
                    if (currentActivity != null) {
                        if (isLoading) {
                            currentActivity.recyclerView.setVisibility(View.VISIBLE);
                            currentActivity.loadingView.setVisibility(View.GONE);
                            currentActivity.loadingView.hideLoading();
                        }
                        SecurityEventListActivity eventActivity = presenter.activity;
                        // showLoading takes away the network error view that a failed load left;
                        // the loader itself is hidden above.
                        eventActivity.showLoading();
                        int stat = est.getStat();
                        ByteArrayUtilsKt.logPrefixedInt(stat, "zipRequest onResponse :", "SecurityEventListPresenter");
                        // Stat 0 stores and shows the new data, and 20002 opens account
                        // verification. 30073 and 10131 open SecurityEventAccountExceptionActivity
                        // with the stat as errorCode. -88888 shows the network check screen with
                        // false, and any other value shows it with true.
                        switch (stat) {
                            case 0:
                                presenter.remindData = est;
                                List<SecurityEventListRspBean.SecurityEventItem> list = est.getEventList();
                                boolean b = true;
                                // A full page of 10 or more moves pageNum from 1 to 2 and keeps
                                // loading more on. Fewer events, for example 7, turn loading more
                                // off and leave pageNum at 1.
                                if (CollectionUtils.isNotEmpty(list) && list.size() >= 10) {
                                    presenter.pageNum++;
                                } else {
                                    b = false;
                                }

                                // First-page events still at "1" join the poll list here.
                                collectPendingEvents(presenter, list);
                                presenter.activity.refreshCards(presenter.remindData.buildItems(), b);
                                SecurityEventListActivity listActivity = presenter.activity;
                                // Scroll to the event that the page was opened for
                                if (!TextUtils.isEmpty(listActivity.highlightEventId)) {
                                    BaseMessageAdapter adapter = listActivity.adapter;
                                    if (adapter != null && listActivity.recyclerView != null) {
                                        String highlightId = listActivity.highlightEventId;
                                        int nIndex = -1;

                                        for (int index = 0; index < adapter.items.size(); ++index) {
                                            ListItem item = (ListItem) adapter.items.get(index);
                                            if (item instanceof SecurityEventItem && TextUtils.equals(highlightId, ((SecurityEventItem) item).eventId)) {
                                                nIndex = index;
                                                break;
                                            }
                                        }

                                        // Index 0 and a missing id (-1) both skip this step.
                                        // Example: the event at index 3 is scrolled to, and
                                        // GuideCardRunnable(3, 0, ...) is posted after 300 ms.
                                        if (nIndex > 0) {
                                            RecyclerView.LayoutManager layoutManager = listActivity.recyclerView.getLayoutManager();
                                            if (layoutManager instanceof LinearLayoutManager) {
                                                ((LinearLayoutManager) layoutManager).scrollToPosition(nIndex);
                                            }

                                            listActivity.recyclerView.postDelayed(new GuideCardRunnable(nIndex, 0, listActivity), 300L);
                                        }
                                    }
                                }

                                BaseMessageAdapter loadMoreAdapter = presenter.activity.adapter;
                                if (loadMoreAdapter != null) {
                                    loadMoreAdapter.setLoadingMore(false);
                                }
                                break;
                            case 20002:
                                AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                                break;
                            case 30073:
                            case 10131:
                                BaseDialogActivity baseActivity = presenter.activity;

                                // A failing startActivity is only logged, so the callback does not
                                // throw.
                                try {
                                    Intent intent = new Intent(baseActivity, SecurityEventAccountExceptionActivity.class);
                                    intent.putExtra("errorCode", stat);
                                    baseActivity.startActivity(intent);
                                } catch (Exception expEx) {
                                    VLog.i("SecurityEventAccountExceptionActivity", "startActivity()", expEx);
                                }
                                break;
                            case -88888:
                                eventActivity.onNetworkCheck(false, new SecurityEventNetListener(eventActivity));
                                break;
                            default:
                                eventActivity.onNetworkCheck(true, new SecurityEventNetListener(eventActivity));
                                break;
                        }
                    }
                }
            };
            ArrayList<RequestConfig> requests = new ArrayList();
            HashMap<String, String> params = MapUtils.newHashMap("type", "3", "pageType", "1");
            requests.add(new RequestConfig(Method.POST, "https://account-service.example/security/auth/authManageList", params, new SecurityEventListPresenter$2(this)));
            HashMap<String, String> eventParam = new HashMap();
            eventParam.put("pageNum", String.valueOf(pageNum));
            eventParam.put("pageSize", String.valueOf(10));
            if (securityEventVersion == 0) {
                securityEventVersion = FunctionUtils.getSecurityEventLevel(BaseLib.getContext());
            }

            eventParam.put("apkSecurityEventVersion", String.valueOf(securityEventVersion));
            requests.add(new RequestConfig(Method.POST, "https://account-service.example/security/event/query", eventParam, new SecurityEventListPresenter$3(this)));
            String eventId = this.pendingEventId;
            // The validate request joins the batch only for a non-empty pendingEventId, which
            // gives two or three requests in all.
            if (!TextUtils.isEmpty(eventId)) {
                HashMap<String, String> um = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("eventId", eventId);
                requests.add(new RequestConfig(Method.POST, "https://account-service.example/security/event/validate", um, new SecurityEventListPresenter$4(this)));
            }

            // Copied into an array for BatchRequestTask, which runs the batch on the cached
            // executor.
            RequestConfig[] adapterList = new RequestConfig[requests.size()];

            for (pageSize = 0; pageSize < requests.size(); ++pageSize) {
                adapterList[pageSize] = requests.get(pageSize);
            }

            instance.getClass();
            ThreadPools.getCachedExecutor().execute(new BatchRequestTask(instance, adapterList, uiCallback));
        }
    }

    /**
     * Fetches the accounts that can be followed and, on code 0 with a body, opens
     * FollowFamilyMemberDialog with mAllowApplyAuthList. When offline it only dismisses the
     * loader. A failure, a null reply or a missing body shows the general error text, 20002 opens
     * account verification and any other code shows the server message.
     */
    public final void loadAllowApplyList() {
        SecurityEventListActivity activity = this.activity;
        if (activity != null) {
            if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                activity.dismissLoading();
            } else {
                HashMap<String, String> params = new HashMap();
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/auth/allowApplyAuthList", params, new CallBack<DataRsp<FollowableListRspBean>>() {
                    @Override
                    public final void onFailure(okhttp3.Call call, Exception e) {
                        BaseDialogActivity activity = SecurityEventListPresenter.this.activity;
                        if (activity != null) {
                            activity.setLayoutMode(R.string.general_error_message, 0);
                        }
                    }

                    @Override
                    public final void onResponse(okhttp3.Response response, String rspStr, DataRsp<FollowableListRspBean> data) {
                        SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                        BaseDialogActivity activity = presenter.activity;
                        if (activity != null) {
                            if (data == null) {
                                activity.setLayoutMode(R.string.general_error_message, 0);
                            } else {
                                int code = data.getCode();
                                String msg = data.getMsg();
                                switch (code) {
                                    case 0:
                                        if (data.mData != null) {
                                            FollowFamilyMemberDialog.newInstance(presenter.activity, presenter.activity.getDialogFragmentManager(), data.mData.mAllowApplyAuthList, false, "2");
                                        } else {
                                            presenter.activity.setLayoutMode(R.string.general_error_message, 0);
                                        }
                                        break;
                                    case 20002:
                                        AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                                        break;
                                    default:
                                        presenter.activity.showResultCode(0, msg);
                                        break;
                                }

                            }
                        }
                    }
                }, false);
            }
        }
    }

    /**
     * Opens the dialer with the number filled in, without placing the call. An empty number does
     * nothing. An empty code or "86" leaves the number as is, while any other code is joined to it
     * with concat2 before the tel: URI is built.
     */
    public final void callPhone(String code, String number) {
        SecurityEventListActivity activity = this.activity;
        if (activity != null) {
            if (!TextUtils.isEmpty(number)) {
                // Numbers outside mainland China are dialed with their country code
                if (!TextUtils.isEmpty(code) && !TextUtils.equals("86", code)) {
                    number = SearchItemTextHelpers.concat2(code, number);
                }

                Context context = BaseLib.getContext();
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
                // Starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK, and the BaseLib context is not an activity here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // No app may handle the dial intent, so the error is logged and swallowed.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logByMode("VivoPhoneHelper", "callPhone error");
                }

            }
        }
    }

    /**
     * Requests the page given by pageNum, 10 events per page, and adds it to remindData. On code 0
     * with remindData present, the page is added, pageNum moves on when 10 or more events came
     * back, new pending events start polling and the cards are rebuilt. Until a full load has set
     * remindData, a reply with code 0 is not merged.
     */
    public final void loadEventList() {
        HashMap<String, String> param = new HashMap();
        param.put("pageNum", String.valueOf(this.pageNum));
        param.put("pageSize", String.valueOf(10));
        if (this.securityEventVersion == 0) {
            this.securityEventVersion = FunctionUtils.getSecurityEventLevel(BaseLib.getContext());
        }

        param.put("apkSecurityEventVersion", String.valueOf(this.securityEventVersion));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/security/event/query", param, new CallBack<DataRsp<SecurityEventListRspBean>>() {

            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.e("SecurityEventListPresenter", "getAuthManageList error", e);
                SecurityEventListPresenter presenter = SecurityEventListPresenter.this;

                BaseDialogActivity baseActivity = presenter.activity;
                if (baseActivity != null) {
                    baseActivity.setLayoutMode(R.string.general_error_message, 0);
                    BaseMessageAdapter adapter = presenter.activity.adapter;
                    if (adapter != null) {
                        adapter.setLoadingMore(false);
                    }
                }
            }

            @Override
            public void onResponse(okhttp3.Response response, String statusCode, DataRsp<SecurityEventListRspBean> data) {
                SecurityEventListPresenter presenter = SecurityEventListPresenter.this;
                SecurityEventListActivity activity = presenter.activity;
                if (activity != null) {
                    // A null reply only ends the loading-more state and shows no message.
                    if (data == null) {
                        BaseMessageAdapter adapter = activity.adapter;
                        if (adapter != null) {
                            adapter.setLoadingMore(false);
                        }
                    } else {
                        int code = data.getCode();
                        String msg = data.getMsg();
                        switch (code) {
                            case 0:
                                SecurityEventListRspBean dataRsp1 = data.mData;
                                SecurityEventRemindData remindData1 = presenter.remindData;
                                if (remindData1 != null) {
                                    remindData1.addEvents(dataRsp1, presenter.noMoreRemindersOpened);
                                    boolean hasMore = false;
                                    if (dataRsp1 != null) {
                                        List<SecurityEventListRspBean.SecurityEventItem> list = dataRsp1.getEventList();
                                        // Example: pageNum 2 with 10 events returned gives hasMore
                                        // true and pageNum 3. With 4 events, pageNum stays at 2
                                        // and loading more ends.
                                        if (CollectionUtils.isNotEmpty(list) && list.size() >= 10) {
                                            hasMore = true;
                                            ++presenter.pageNum;
                                        } else {
                                            hasMore = false;
                                        }

                                        SecurityEventListPresenter.collectPendingEvents(presenter, list);
                                    }

                                    // The cards are rebuilt from remindData after this page has
                                    // been added to it.
                                    presenter.activity.refreshCards(presenter.remindData.buildItems(), hasMore);
                                    BaseMessageAdapter adapter = presenter.activity.adapter;
                                    if (adapter != null) {
                                        adapter.setLoadingMore(false);
                                    }
                                }
                                break;
                            case 20002:
                                AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                                break;
                            default:
                                presenter.activity.showResultCode(0, msg);
                        }

                    }
                }
            }
        }, false);
    }

    /**
     * Hides the ignore button on every event row of type "5" whose extra info still shows it, and
     * redraws only the rows it changed. Rows without extra info, or with the button already
     * hidden, are left alone.
     */
    public final void hideIgnoreButtons() {
        SecurityEventListActivity activity = this.activity;
        if (activity != null) {
            SecurityEventListAdapter adapter = activity.adapter;
            if (adapter != null) {
                if (adapter.items != null) {
                    for (int index = 0; index < adapter.items.size(); ++index) {
                        ListItem item = (ListItem) adapter.items.get(index);
                        if (item instanceof SecurityEventItem) {
                            SecurityEventItem eventItem = (SecurityEventItem) item;
                            if ("5".equals(eventItem.event.getEventType())) {
                                SecurityEventListRspBean.EventExtraInfo info = eventItem.event.getEventExtraInfo();
                                if (info != null && "1".equals(info.getShowIgnoreButton())) {
                                    info.hideIgnoreButton();
                                    adapter.notifyItemChanged(index);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Detaches the screen. activity becomes null, so every pending callback returns early, the
     * status task is cancelled and the pending ids are dropped. The timer field itself is left as
     * it is, so a later startPolling schedules on it again.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
        if (this.statusTask != null) {
            this.statusTask.cancel();
            this.statusTask = null;
        }

        if (this.pendingEventIds != null) {
            this.pendingEventIds.clear();
        }

    }
}
