/*
 * A process-wide singleton that sends OAuth analytics events through ReportHelper for auth
 * failure, auth success, auth page shown and web auth page load result. Every event starts from
 * the same base map built from five public fields (app id, open id, SDK version, app version code,
 * package), so these should be filled before reporting; unset fields go in as null values. Each
 * event is sent immediately, stamped with the current time in milliseconds, with "0" and true as
 * the remaining arguments.
 */
package com.evmerel.account.feature.oauth;

import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import java.util.HashMap;

import app.report.ReportHelper;

public final class OauthReportManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile OauthReportManager instance;

    public final ReportHelper reporter = new ReportHelper();

    public String appId;
    public String packageName;
    public String appVersionCode;
    public String sdkVersion;
    public String openId;

    public static OauthReportManager getInstance() {
        // This is a fast path without locking; the second null check inside the lock stops two
        // threads from both creating an instance.
        if (instance != null) return instance;
        synchronized (OauthReportManager.class) {
            if (instance == null) instance = new OauthReportManager();
        }
        return instance;
    }

    /**
     * A fresh map is built on each call, so each report can add its own keys without affecting
     * other reports.
     */
    public final HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appID", appId);
        params.put("openid", openId);
        params.put("sdkVersion", sdkVersion);
        params.put("appVersionCode", appVersionCode);
        params.put("package", packageName);
        return params;
    }

    public final void reportAuthFailed(int errorCode) {
        VLog.i("OauthReportManager", "reportAuthFailed");

        HashMap<String, String> params = buildBaseParams();
        // Status "0" marks failure; reportAuthSuccess uses "1" and a SuccessCode key instead of
        // ErrorCode.
        params.put("status", "0");
        params.put("ErrorCode", String.valueOf(errorCode));

        ReportHelper.reportImmediateEvent(
                ReportConstants.OAUTH_RESULT,
                String.valueOf(System.currentTimeMillis()),
                "0",
                params,
                true);
    }

    public final void reportAuthSuccess(int successCode) {
        VLog.i("OauthReportManager", "reportAuthSuccess");

        HashMap<String, String> params = buildBaseParams();
        params.put("status", "1");
        params.put("SuccessCode", String.valueOf(successCode));

        ReportHelper.reportImmediateEvent(
                ReportConstants.OAUTH_RESULT,
                String.valueOf(System.currentTimeMillis()),
                "0",
                params,
                true);
    }

    public final void reportShowAuthPage() {
        VLog.i("OauthReportManager", "reportShowAuthPage");

        HashMap<String, String> params = buildBaseParams();
        // AuthType is "1" here and "2" in the web page load report.
        params.put("AuthType", "1");

        ReportHelper.reportImmediateEvent(
                ReportConstants.OAUTH_PAGE_IN,
                String.valueOf(System.currentTimeMillis()),
                "0",
                params,
                true);
    }

    /**
     * Logs the outcome, then reports status, load duration, URL and failure message. An empty URL
     * is logged as an error, but the event is still sent.
     */
    public final void reportWebAuthPageLoadResult2(
            String pageLoadTime,
            String url,
            String failureMessage,
            boolean success) {

        VLog.i("OauthReportManager", "----------reportWebAuthPageLoadResult()--------------");
        CommonUtils.logByMode(
                "OauthReportManager",
                "result=" + success + "\ttime=" + pageLoadTime + "\tmsg=" + failureMessage);

        if (TextUtils.isEmpty(url)) {
            VLog.e("OauthReportManager", "----------url is null , please check !!!----------");
        }

        HashMap<String, String> args = buildBaseParams();
        // For example, success true with pageLoadTime "350" gives status "1" and duration "350".
        args.put("status", success ? "1" : "0");
        args.put("duration", pageLoadTime);
        args.put("AuthType", "2");
        args.put("Url", url);
        args.put("Msg", failureMessage);

        ReportHelper.reportImmediateEvent(
                ReportConstants.OAUTH_WEB_PAGE_LOAD_TIME,
                String.valueOf(System.currentTimeMillis()),
                "0",
                args,
                true);
    }
}
