/*
 * Loads the security check items for SafeCheckActivity and reports item clicks. The constructor
 * creates the SafeCheckData that both paths share: requestSafeCheckItems2 stores the server result
 * in it and passes it to updateList, and reportItemClick reads its safety level for the trace
 * event. The pending request is held in request so detachView can cancel it. The callbacks skip UI
 * work once view is null.
 */
package com.evmerel.account.feature.security.presenter;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.SafeCheckV2NewRsp;
import com.evmerel.account.feature.security.data.SafeCheckData;
import com.evmerel.account.feature.security.ui.SafeCheckActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import app.navigation.AccountVerifyNavigator;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

public final class SafeCheckPresenter extends app.ui.listeners.BasePresenter {
    public SafeCheckActivity view;
    public final ReportHelper reporter;
    /**
     * Lives as long as the presenter. Each successful reply overwrites its mSafeCheckBean in
     * place.
     */
    public final SafeCheckData data;
    public Future<Call> request;

    public SafeCheckPresenter(SafeCheckActivity activity) {
        this.view = activity;
        this.reporter = new ReportHelper();
        this.data = new SafeCheckData();
    }

    
    /**
     * Nulls view first, so any reply that arrives during or after cancellation skips the UI.
     */
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
        cancelFuture(this.request);
    }

    /**
     * index is sent as widget_bs, together with the current safety level. No report is made when
     * the screen is detached.
     */
    public final void reportItemClick(int index) {
        if (this.view != null) {
            HashMap<String, String> params = this.view.getCommonParams();
            params.put("widget_bs", String.valueOf(index));
            params.put("safetyLevel", this.data.getAccountSafeLevel());
            ReportSingleton.getInstance();
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_ITEM_CLICK, params);
        }
    }

    /**
     * When silent is true, a failure leaves the loading state alone. Otherwise a failure dismisses
     * it.
     */
    public final void requestSafeCheckItems2(boolean silent) {
        VLog.i("SafeCheckPresenter", "---------requestSafeCheckItems()---------");
        HashMap<String, String> params = new HashMap<>();
        params.put("v701SecurityCenter", "1");
        this.request = OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrprd/v5/securityCenter/butler/v2/check", params, new CallBack<DataRsp<SafeCheckV2NewRsp>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("SafeCheckPresenter", "onFailure() ,e=", e);
                SafeCheckPresenter.this.request = null;
                if (SafeCheckPresenter.this.view != null) {
                    if (!silent) {
                        SafeCheckPresenter.this.view.dismissLoading();
                    }

                }
            }

            @Override
            public void onResponse(Response response, String origin, DataRsp<SafeCheckV2NewRsp> rsp) {
                TextMapLogHelpers.logValue("onResponse() ,responseBean=", rsp, "SafeCheckPresenter");

                try {
                    // Clears request before any check, so it is reset even when the screen is gone
                    // or the body is null.
                    SafeCheckPresenter.this.request = null;
                    SafeCheckData data = SafeCheckPresenter.this.data;
                    if (SafeCheckPresenter.this.view != null) {
                        if (rsp == null) {
                            return;
                        }

                        int code = rsp.getCode();
                        // Code 0 with data refreshes the list. Code 20002 opens account
                        // verification through AccountVerifyNavigator with 2006. Any other code is
                        // ignored.
                        switch (code) {
                            case 0:
                                SafeCheckV2NewRsp resp = rsp.mData;
                                // A success without data keeps the previous bean and leaves the
                                // list as it is.
                                if (resp != null) {
                                    data.mSafeCheckBean = resp;
                                    SafeCheckPresenter.this.view.updateList(data);
                                }
                                break;
                            case 20002:
                                AccountVerifyNavigator.openAccountVerify(SafeCheckPresenter.this.view, 2006);
                                break;
                        }
                    }
                } catch (Exception e) {
                    VLog.e("SafeCheckPresenter", "requestSafeCheckItems", e);
                }

            }
        }, false);
    }
}
