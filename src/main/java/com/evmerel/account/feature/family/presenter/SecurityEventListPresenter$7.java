/*
 * Handles each poll reply for the process status of pending security events. Every event that is
 * pending and no longer at status "1" is taken out of pendingEventIds and gathered with its
 * status. Status "5" shows the process fail text, "3" or "4" shows the timeout text, and "2" sends
 * a poll success report. The gathered statuses are then written into the matching
 * SecurityEventItem rows and the whole list is redrawn. Removing the ids is what lets
 * EventStatusTask stop once nothing is left.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.bean.ProcessStatusRspBean;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.ui.BaseDialogActivity;
import familyitem.SecurityEventItem;
import app.switchui.CommonUtils;
import family.invite.ui.SecurityEventListAdapter;
import listitem.ListItem;
import app.report.ReportHelper;

class SecurityEventListPresenter$7 extends CallBack<DataRsp<ProcessStatusRspBean>> {
    public final SecurityEventListPresenter presenter;

    public SecurityEventListPresenter$7(SecurityEventListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        // Only logs. The timer keeps running, so the next tick asks again until the poll window
        // ends.
        VLog.e("SecurityEventListPresenter", "get event status error", e);
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String s, final DataRsp<ProcessStatusRspBean> dataRsp) {
        final SecurityEventListPresenter presenter = this.presenter;
        final BaseDialogActivity baseActivity = presenter.activity;
        if (baseActivity == null) {
            return;
        }
        if (dataRsp == null) {
            baseActivity.setLayoutMode(R.string.general_error_message, 0);
            return;
        }
        // A non-zero code leaves every id pending, so the next tick requests the same ids again.
        if (dataRsp.getCode() != 0) {
            CommonUtils.logByMode("SecurityEventListPresenter", "get event status error");
            return;
        }
        final ProcessStatusRspBean mData = dataRsp.mData;
        if (mData == null) {
            return;
        }
        final List<ProcessStatusRspBean.ProcessStatus> eventStatusList = mData.getEventStatusList();
        // Maps eventId to final status for the events that finished in this reply. Only these rows
        // are changed below.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // "1" means still processing; any other status ends polling for that event
        for (final ProcessStatusRspBean.ProcessStatus processStatus : eventStatusList) {
            if (processStatus != null && presenter.pendingEventIds.contains(processStatus.getEventId()) && !"1".equals(processStatus.getStatus())) {
                // A removed id is left out of the next status request. Once the list is empty, the
                // task cancels itself on its next run.
                presenter.pendingEventIds.remove(processStatus.getEventId());
                hashMap.put(processStatus.getEventId(), processStatus.getStatus());
                if ("5".equals(processStatus.getStatus())) {
                    presenter.activity.setLayoutMode(R.string.security_event_process_fail, 0);
                } else if ("4".equals(processStatus.getStatus()) || "3".equals(processStatus.getStatus())) {
                    presenter.activity.setLayoutMode(R.string.security_event_process_timeout, 0);
                } else {
                    // Any status other than 2, 3, 4 or 5 is still recorded in the map and written
                    // to its row, but shows no text and sends no report.
                    if (!"2".equals(processStatus.getStatus())) {
                        continue;
                    }
                    final String eventId = processStatus.getEventId();
                    final BaseDialogActivity activity = presenter.activity;
                    if (activity == null) {
                        continue;
                    }
                    // The report carries the common params plus the eventId of the event that
                    // succeeded.
                    final HashMap<String, String> params = activity.getCommonParams();
                    MapUtils.putToMap("eventId", eventId, params);
                    presenter.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_POLL_SUC, params);
                }
            }
        }
        final SecurityEventListAdapter adapter = presenter.activity.adapter;
        if (adapter == null) {
            return;
        }
        // Example: ids A and B are pending and the reply gives A status "2" and B status "1". Only
        // A's row gets result "2", and B stays pending for the next tick.
        for (final ListItem listItem : (ArrayList<ListItem>) adapter.items) {
            if (listItem instanceof SecurityEventItem) {
                final SecurityEventItem securityEventItem = (SecurityEventItem) listItem;
                if (hashMap.containsKey(securityEventItem.eventId)) {
                    final String eventId = securityEventItem.eventId;
                    final String status = hashMap.get(eventId);
                    securityEventItem.event.setProcessResult(status);
                    androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(status, "SecurityEventListAdapter",
                            new StringBuilder("update event item, eventId : ").append(eventId).append(", status : "));
                }
            }
        }
        // Runs whenever the adapter exists, even if no event finished, so the whole list is
        // redrawn after every good reply.
        adapter.notifyDataSetChanged();
    }
}
