/*
 * Holds an OAuth request's unique index, caller package and cancel flag, and offers static
 * helpers. findCallBack resolves the caller's callback from OauthService.authSessions by unique
 * index, isRetryCode tests server codes, and launchOauth hands the launch work to a cached thread
 * pool.
 */
package com.evmerel.account.feature.oauth;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.base.utils.ThreadPools;

import app.switchui.CommonUtils;

public final class OauthRequest {

    public String uniqueIndex;
    public String callerPackage;
    public boolean cancelled;

    public static IOauthCallBack findCallBack(OauthRequest request) {
        // A missing session, or one without a death recipient, yields null, which callers treat as
        // nothing to notify.
        PendingOauthSession session = OauthService.authSessions.get(request.uniqueIndex);
        if (session != null && session.callback != null) {
            return session.callback.callback;
        }
        return null;
    }

    /**
     * Only 40 and 60 count; the request argument is not consulted.
     */
    public static boolean isRetryCode(OauthRequest request, int serverCode) {
        return serverCode == 40
                || serverCode == 60;
    }

    public static void launchOauth(
            OauthRequest request,
            String response,
            String authType,
            String switchAccount,
            boolean useNewFlow,
            String packageName,
            String signList) {
        CommonUtils.logByMode("OauthStatusRequest", "response=" + response);
        // The launch runs off the calling thread; the response is only logged and is not passed to
        // the task.
        ThreadPools.getCachedExecutor()
                .execute(
                        new LaunchOauthActivityTask(
                                request, authType, useNewFlow, switchAccount, packageName, signList));
    }
}
