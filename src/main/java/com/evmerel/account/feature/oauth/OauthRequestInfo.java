/*
 * Holds the state of one quick OAuth request, plus two static helpers that the tasks call with it.
 * One finds the caller's callback through the session registered under index; the other sends a
 * trace report of the request's outcome.
 */
package com.evmerel.account.feature.oauth;

import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.evmerel.account.base.constant.ReportConstants;

import app.report.ReportHelper;

import java.util.HashMap;

public final class OauthRequestInfo {
    public boolean finished;
    public String index;
    public String packageName;
    public String appId;

    public static IVivoLoginButtonCallBack getCallBack(OauthRequestInfo info) {
        // Returns null when no session is registered under index or when the session holds no
        // death recipient.
        OneKeyLoginSession session = OneKeyLoginButtonRemoteService.activeRequests.get(info.index);
        if (session != null) {
            OneKeyLoginButtonRemoteService.LoginButtonDeathRecipient death = session.callback;
            if (death != null) {
                return death.callback;
            }
        }
        return null;
    }

    public static void reportResult(OauthRequestInfo info, boolean result, String reason) {
        /**
         * report
         */
        HashMap<String, String> map = new HashMap<>();
        // issuc is "1" for success and "2" for failure. app_id may be null when client_id was
        // absent from the request parameters.
        map.put("issuc", result ? "1" : "2");
        map.put("reason", reason);
        map.put("app_id", info.appId);
        map.put("package", info.packageName);
        ReportHelper.getInstance().reportTraceEvent(false, ReportConstants.QUICK_OAUTH_RESULT, map);
    }
}
