/*
 * Handles the reply to the older authorization POST that OauthService sends when fromNewOauth is
 * false. After checking the shared request's cancelled flag and cancelling its tracker entry, it
 * reads a numeric "state" from the result string. That state maps to a success result, an
 * authorize page opened with the page type and switch-account values captured at request time, a
 * dispatch task or error 14. Network failures give error 13.
 */
package com.evmerel.account.feature.oauth;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import app.ui.listeners.AsyncResultRunnable;

class OauthStatusCallback extends CallBack<String> {
    /**
     * Copied from the request's oauth_page_type and switch_account parameters. Either is null when
     * the extras lacked that key.
     */
    public final String pageType;
    public final OauthRequest request;
    public final String switchAccount;

    public OauthStatusCallback(OauthRequest request, String pageType, String switchAccount) {
        this.request = request;
        this.pageType = pageType;
        this.switchAccount = switchAccount;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        OauthRequest request = this.request;
        if (request.cancelled) {
            OauthRequestTracker.getInstance().cancel(request.uniqueIndex);
        } else {
            OauthRequestTracker.getInstance().cancel(request.uniqueIndex);
            ThreadPools.getCachedExecutor().execute(new OauthErrorTask(request, 13, "net error"));
        }
    }

    @Override
    public void onResponse(Response response, String result, String content) {
        OauthRequest request = this.request;
        if (request.cancelled) {
            VLog.e("OauthStatusRequest", "request already canceled");
            OauthRequestTracker.getInstance().cancel(request.uniqueIndex);
            return;
        }
        OauthRequestTracker.getInstance().cancel(request.uniqueIndex);
        // Stays 0 when the result is not JSON or state is missing or not an integer, so such
        // replies fall to the default error 14.
        int code = 0;
        try {
            code = Integer.parseInt((new JSONObject(result)).optString("state"));
        } catch (Exception e) {
            VLog.e("OauthStatusRequest", "parse data error, e = ", e);
        }
        DeviceCodeLogUtils.logInfo(code, "OauthStatusResponed status: ", "OauthStatusRequest");
        switch (code) {
            case 200:
                ThreadPools.getCachedExecutor().execute(new AsyncResultRunnable(this.request, 2, result));
                OauthReportManager.getInstance().reportAuthSuccess(2);
                return;
            case 4001:
                // Unlike the new flow, the flag passed here is false and no package or signature
                // is forwarded.
                OauthRequest.launchOauth(this.request, result, this.pageType, this.switchAccount, false, "", "");
                return;
            case 20002:
                ThreadPools.getCachedExecutor().execute(new OauthDispatchTask(0, this.request));
                return;
            default:
                ThreadPools.getCachedExecutor().execute(new OauthErrorTask(this.request, 14, "other error"));
        }
    }
}
