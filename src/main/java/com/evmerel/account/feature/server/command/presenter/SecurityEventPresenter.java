/*
 * Accepts a security event from a caller, checks it and queues it on the auth executor's thread
 * pool, then acknowledges with stat 200. The event fields come from the request bundle, with
 * defaults for missing keys. An event is dropped with only a log in three cases: no account is
 * signed in, the device lacks the security-event feature, or the executor's event-type filter
 * excludes it. Events that pass the filter but have missing fields are reported as not received
 * instead of being queued. The acknowledgement is sent whether or not the event was queued.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

import datamatrix.VerifyHelper;
import account.command.dispatch.CommandTask;
import eventstore.EventInfo;
import securityevent.AuthExecutor;
import securityevent.SecurityEventTask;
import app.switchui.CommonUtils;

public final class SecurityEventPresenter extends CommandTask {

    @Override
    public final void execute2() {
        StringBuilder sb = new StringBuilder("dowork ");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(commandId, "security_event_serv_SecurityEventPresenter", sb);
        AuthExecutor executor = AuthExecutor.Holder.INSTANCE;
        BaseBundle baseBundle = resultBundle;

        String managerTag = "security_event_serv_SecurityEventManager";

        if (baseBundle != null) {
            EventInfo eventInfo = new EventInfo();
            eventInfo.openId = BBKAccountManager.getInstance().getOpenId();
            eventInfo.eventType = baseBundle.getInt("event_type", 0);
            eventInfo.eventId = baseBundle.getString("event_id", "");
            eventInfo.pkgName = baseBundle.getString("pkg_name", "");
            eventInfo.content = baseBundle.getString("content", "");
            // A missing event time defaults to the current time in milliseconds.
            eventInfo.eventTime = baseBundle.getLong("event_time", System.currentTimeMillis());
            eventInfo.importance = baseBundle.getBoolean("importance", false);
            int eventType = eventInfo.eventType;
            if (!BBKAccountManager.getInstance().isLogin()) {
                CommonUtils.logByMode(managerTag, "isSupport is false, not login ");
            } else if (!FunctionUtils.hasSecurityEvent(BaseLib.getContext())) {
                CommonUtils.logByMode(managerTag, "isSupport is false");
            } else if (executor.eventTypes != null && (executor.eventTypes.isEmpty() || executor.eventTypes.contains(eventType))) {
                // The event type must be 1 or more, and openid, event id, content and package name
                // must be non-empty. The defaults above (0 and "") therefore fail here whenever
                // the caller leaves a field out.
                if (eventInfo.eventType < 1 || TextUtils.isEmpty(eventInfo.openId) || TextUtils.isEmpty(eventInfo.eventId) || TextUtils.isEmpty(eventInfo.content) || TextUtils.isEmpty(eventInfo.pkgName)) {
                    VerifyHelper.reportReceiveEvent(eventInfo, false);
                } else {
                    // The task runs on the executor's pool, off the calling thread.
                    executor.threadPool.execute(new SecurityEventTask(executor, eventInfo));
                }
            } else {
                CommonUtils.logByMode(managerTag, "isSupport is false, switch is off");
            }
        }
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Bundle result = new Bundle();
                result.putInt("stat", 200);
                callBackResult(result);
            }
        };

        // 有handler时延迟3分钟回调结果 否则立即回调
        if (handler != null) {
            handler.postDelayed(runnable, 180000L);
        } else {
            runnable.run();
        }

    }
}
