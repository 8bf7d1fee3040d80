/*
 * Loads the events detail list from the server and reports item clicks for the events details
 * screen. The activity field is the link to the screen: requests and reports only touch the UI
 * while it is set. initViewIfPresent clears it, after which callbacks still run but change nothing
 * on screen. reportItemClick also needs reporter to be set while an activity is attached.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;

import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.home.bean.EventsDetailsItemDataRspBean;
import com.evmerel.account.feature.home.ui.AccountEventsDetailsActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Response;

public final class AccountEventsDetailsPresenter extends AccountVerifyBasePresenter {
    public AccountEventsDetailsActivity activity;
    public ReportHelper reporter;

    /**
     * Detaches the screen; clearing activity turns later click reports into no-ops and keeps
     * pending callbacks from calling into the detached activity.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
    }

    /**
     * Builds the click event on top of the activity's common parameters; position and service id
     * are always added, and the service name only when it is non-empty. With no activity attached,
     * nothing is reported.
     */
    public final void reportItemClick(int position, int serviceId, String serviceName) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            params.put("position", String.valueOf(position));
            params.put("service_id", String.valueOf(serviceId));
            if (!TextUtils.isEmpty(serviceName)) {
                params.put("service_name", serviceName);
            }
            ReportHelper reportHelper = this.reporter;
            ReportSingleton.getInstance().getClass();
            ReportConstants reportConstants = ReportConstants.EVENTS_DETAILS_ITEM_CLICK;
            reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }

    /**
     * Posts an asynchronous request with resource type 7 and the current time in milliseconds; the
     * outcome arrives only through the callback below.
     */
    public final void requestEventsDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resourceType", String.valueOf(7));
        params.put("requestTimestamp", String.valueOf(System.currentTimeMillis()));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/uc/v5s45/portalList/get", params, new CallBack<DataRsp<EventsDetailsItemDataRspBean>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.e("AccountEventsDetailsPresenter", "getEventsDetails err :", e);
                if (AccountEventsDetailsPresenter.this.activity != null) {
                    AccountEventsDetailsPresenter.this.activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response call, String str, DataRsp<EventsDetailsItemDataRspBean> dataRsp) {
                // A null response is only logged and returns without dismissing loading.
                if (dataRsp == null) {
                    VLog.e("AccountEventsDetailsPresenter", "getEventsDetails response is null");
                    return;
                }
                try {
                    int code = dataRsp.getCode();
                    // Code 0 with data shows the events, and code 0 without data is only logged.
                    // Any other code shows the server message through showResultCode with 0, but
                    // only when the message is non-empty. Exceptions thrown while handling are
                    // logged and swallowed.
                    if (code == 0) {
                        EventsDetailsItemDataRspBean data = dataRsp.mData;
                        if (data != null) {
                            if (AccountEventsDetailsPresenter.this.activity != null) {
                                AccountEventsDetailsPresenter.this.activity.showEvents(data);
                                return;
                            }
                            return;
                        }
                        VLog.e("AccountEventsDetailsPresenter", "getEventsDetails data is null");
                    } else if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                        if (AccountEventsDetailsPresenter.this.activity != null) {
                            AccountEventsDetailsPresenter.this.activity.showResultCode(0, dataRsp.getMsg());
                        }
                    }
                } catch (Exception e) {
                    VLog.e("AccountEventsDetailsPresenter", "getEventsDetails error", e);
                }
            }
        }, false);
    }
}
