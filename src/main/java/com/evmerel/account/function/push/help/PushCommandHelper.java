/*
 * Carries out server commands that arrive as a Uri and reports their outcome back. handleCommand
 * picks a branch from the "commendType" query parameter. Each branch first checks that an openid
 * in the Uri matches the signed-in account. The work then runs on the cached thread pool.
 * reportCommandResult sends the eventId, target openid and status string as an async POST.
 */
package com.evmerel.account.function.push.help;

import account.login.helper.MiscUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.ui.AvatarSaveRunnable;
import com.evmerel.account.function.push.bean.RemoteOpenRspBean;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Response;

public final class PushCommandHelper {
    /**
     * Also read by SuspectedFraudOpenTask, which uses it as the context for its ContentResolver
     * updates.
     */
    public final Context context;

    public PushCommandHelper(Context context) {
        this.context = context;
    }

    /**
     * Both callbacks only log, and the parsed response is ignored. A failed report is never
     * retried and is invisible to the caller.
     */
    public final void reportCommandResult(String eventId, String openid, final String status) {
        HashMap<String, String> params = com.evmerel.account.base.data.CommonUtils.newHashMap("eventId", eventId, "targetOpenid", openid);
        params.put("status", status);
        String api = "https://security-center.example/security/event/process/report";
        OkHttpManager.getInstance().submitAsync(Method.POST, api, params, new CallBack<DataRsp<RemoteOpenRspBean>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                VLog.e("PushCommandHelper", "sendCommandResult: error. " + status);
            }

            @Override
            public void onResponse(Response response, String rsp, DataRsp<RemoteOpenRspBean> bean) {
                StringBuilder builder = new StringBuilder("sendCommandResult: success. ");
                androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(status, "PushCommandHelper", builder);
            }
        }, false);
    }

    public final void handleCommand(Uri uri) {
        String commendType = uri.getQueryParameter("commendType");
        // Branch "1" hands the settings change to SuspectedFraudOpenTask, which reports its own
        // result.
        if ("1".equals(commendType)) {
            // 可疑诈骗防护状态打开
            try {
                String openid = uri.getQueryParameter("targetOpenid");
                String sourceOpenid = uri.getQueryParameter("sourceOpenid");
                String eventId = uri.getQueryParameter("eventId");
                // A mismatched source openid returns without any report to the server.
                if (!TextUtils.equals(BBKAccountManager.getInstance().getOpenId(), sourceOpenid)) {
                    CommonUtils.logByMode("PushCommandHelper", "open fraud protect fail. account invalid");
                    return;
                }
                // When the feature is unsupported, status "5" is reported at once on the calling
                // thread, and no task is queued.
                if (!MiscUtils.isFraudWarningSupported(this.context)) {
                    this.reportCommandResult(eventId, openid, "5");
                    return;
                }
                // The work runs on the pool, so the ContentResolver updates do not block the
                // caller.
                ThreadPools.getCachedExecutor().execute(new SuspectedFraudOpenTask(this, eventId, openid));
            } catch (Exception e) {
                VLog.e("PushCommandHelper", "handle push command error");
            }
        } else if ("6".equals(commendType)) {
            try {
                String openid = uri.getQueryParameter("openid");
                // Branch "6" compares the "openid" parameter, not targetOpenid, against the
                // signed-in account.
                if (!TextUtils.equals(BBKAccountManager.getInstance().getOpenId(), openid)) {
                    CommonUtils.logByMode("PushCommandHelper", "open fraud protect fail. account invalid");
                    return;
                }
                ThreadPools.getCachedExecutor().execute(new AvatarSaveRunnable(1, this));
            } catch (Exception e) {
                VLog.e("PushCommandHelper", "handle push command error");
            }
        } else {
            // Unknown or missing command types are only logged.
            VLog.e("PushCommandHelper", "handleCommand: unknown command");
        }

    }
}
