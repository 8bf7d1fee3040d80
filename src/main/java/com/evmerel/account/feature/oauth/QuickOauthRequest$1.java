/*
 * The network callback for the first quick OAuth request. Both outcomes first remove the request
 * from OauthRequestManager and stop there if the request is already finished. On failure it
 * schedules OauthLiveCheckTask. On a response it reads the JSON code and schedules OauthMultiTask
 * for code 0 or OauthErrorReportTask otherwise, and empty or unparseable bodies are reported as
 * error 14 "server error". All follow-up work runs on the cached thread pool.
 */
package com.evmerel.account.feature.oauth;

import android.text.TextUtils;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class QuickOauthRequest$1 extends CallBack<String> {
    public final OauthRequestInfo request;

    public QuickOauthRequest$1(OauthRequestInfo request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("QuickOauthRequest", "doOauthRequestFirst err ", e);

        // A finished request is still removed from the manager, so the cancel call runs on both
        // branches.
        if (request.finished) {
            OauthRequestManager.getInstance().cancelRequest(request.index);
            return;
        }
        OauthRequestManager.getInstance().cancelRequest(request.index);
        OauthLiveCheckTask serviceConnectionChecker =
                new OauthLiveCheckTask(0, request);
        ThreadPools.getCachedExecutor().execute(serviceConnectionChecker);
    }

    @Override
    public void onResponse(Response response, String s, String str) {
        if (request.finished) {
            VLog.e("QuickOauthRequest", "request already canceled");
            OauthRequestManager.getInstance().cancelRequest(request.index);
            return;
        }

        OauthRequestManager.getInstance().cancelRequest(request.index);
        // The third string argument is the body that gets parsed; if it is null or empty, it goes
        // straight to error 14.
        if (TextUtils.isEmpty(str)) {
            OauthErrorReportTask errorTask =
                    new OauthErrorReportTask(request, 14, "server error");
            ThreadPools.getCachedExecutor().execute(errorTask);
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            // optInt returns 0 when "code" is missing, so such a body takes the success branch,
            // and OauthMultiTask then fails to find "data" and reports 14.
            int code = json.optInt("code");
            String msg = json.optString("msg");
            VLog.i("QuickOauthRequest", "new oauth request code is: " + code);

            if (code == 0) {
                // The raw body is passed on so OauthMultiTask can parse it again for its "data"
                // object.
                OauthMultiTask oauthTask = new OauthMultiTask(0, request, str);
                ThreadPools.getCachedExecutor().execute(oauthTask);
            } else {
                OauthErrorReportTask errorTask =
                        new OauthErrorReportTask(request, code, msg);
                ThreadPools.getCachedExecutor().execute(errorTask);
            }
        } catch (Exception e) {
            VLog.e("QuickOauthRequest", "", e);
            OauthErrorReportTask errorTask =
                    new OauthErrorReportTask(request, 14, "server error");
            ThreadPools.getCachedExecutor().execute(errorTask);
        }
    }
}
