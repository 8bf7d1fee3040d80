/*
 * Handles the reply to the SDK authorization POST that OauthService sends when the caller's extras
 * set fromNewOauth. Both callbacks first check the shared OauthRequest's cancelled flag, which
 * OauthService.onDestroy sets, and cancel the request's tracker entry before doing anything else.
 * A live reply's body is read as JSON, and its numeric code picks one task for the cached
 * executor: a success result, an authorize page via OauthRequest.launchOauth, a security-item
 * prompt, a dispatch task or an error task. Empty bodies and parse failures end in error 14, and
 * network failures end in error 13.
 */
package com.evmerel.account.feature.oauth;

import android.text.TextUtils;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.AppSignatureUtils;
import app.ui.listeners.AsyncResultRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.home.presenter.SecurityItemRunnable;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class NewOauthStatusCallback extends CallBack<String> {
    public final OauthRequest request;

    public NewOauthStatusCallback(OauthRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("OauthStatusRequest", "doOauthRequestFirst err ", e);
        OauthRequest request = this.request;
        // The tracker entry is cancelled either way, but only a request that is still live also
        // gets an error task, so a request already cancelled ends silently.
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
        // This runs before the body is inspected, so every outcome below, including the exception
        // path, starts with the tracker entry cancelled.
        OauthRequestTracker.getInstance().cancel(request.uniqueIndex);
        if (TextUtils.isEmpty(content)) {
            ThreadPools.getCachedExecutor().execute(new OauthErrorTask(request, 14, "other error"));
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(content);
            // optInt yields 0 for a missing or non-numeric code. That falls to the default branch
            // and reaches OauthErrorNewTask as code 0, with msg empty if it is absent.
            int code = jSONObject.optInt("code");
            String msg = jSONObject.optString("msg");
            VLog.i("OauthStatusRequest", "new oauth request code is: " + code);
            switch (code) {
                case 200:
                    ThreadPools.getCachedExecutor().execute(new AsyncResultRunnable(this.request, 2, result));
                    OauthReportManager.getInstance().reportAuthSuccess(2);
                    break;
                case 4001:
                    // getJSONObject throws when data is missing, and the catch turns that into
                    // error 14.
                    JSONObject data = jSONObject.getJSONObject("data");
                    String toastType = data.optString("toastType");
                    String packageName = data.optString("apkPackage");
                    String signature = data.optString("apkSign");
                    int appType = data.optInt("appType");
                    String appPackage = "";
                    String appSign = "";
                    // The installed-signature check runs only when both apkPackage and apkSign are
                    // present and isRetryCode is false for this appType. apkSign is a JSON array
                    // of strings read through NewOauthStatusTypeToken.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(signature)
                            && !OauthRequest.isRetryCode(request, appType)) {
                        List signatures = (List) new Gson().fromJson(signature, new NewOauthStatusTypeToken().getType());
                        if (!AppSignatureUtils.containsIgnoreCase(
                                AppSignatureUtils.getSignInfoList(BaseLib.getContext(), packageName), signatures)) {
                            ThreadPools.getCachedExecutor().execute(new OauthErrorNewTask(request, 199, "apk signature is not match with example dev！！！！"));
                            // Returning here means a mismatch never opens the authorize page.
                            return;
                        }
                    }
                    // With toastType "1" the page argument is "2", and the package and signature
                    // are forwarded only when isRetryCode is true. Any other toastType passes "1"
                    // with an empty package and signature.
                    if ("1".equals(toastType)) {
                        boolean result1 = OauthRequest.isRetryCode(request, appType);
                        if (result1) {
                            appPackage = packageName;
                            appSign = signature;
                        }
                        OauthRequest.launchOauth(request, content, "2", "0", true, appPackage, appSign);
                        return;
                    }
                    OauthRequest.launchOauth(this.request, content, "1", "0", true, "", "");
                    break;
                case 10120:
                    // Codes 10120 and 10125 run the same task with the message, differing only in
                    // the second argument, 0 versus 1.
                    ThreadPools.getCachedExecutor().execute(new SecurityItemRunnable(msg, 0, 1, request));
                    break;
                case 10125:
                    ThreadPools.getCachedExecutor().execute(new SecurityItemRunnable(msg, 1, 1, request));
                    break;
                case 20002:
                    ThreadPools.getCachedExecutor().execute(new OauthDispatchTask(0, request));
                    break;
                default:
                    ThreadPools.getCachedExecutor().execute(new OauthErrorNewTask(request, code, msg));
                    break;
            }
        } catch (Exception e) {
            VLog.e("OauthStatusRequest", "", e);
            ThreadPools.getCachedExecutor().execute(new OauthErrorTask(request, 14, "other error"));
        }
    }
}
