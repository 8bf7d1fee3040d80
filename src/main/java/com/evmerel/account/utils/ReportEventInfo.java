package com.evmerel.account.utils;

import android.content.Context;

import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import java.util.HashMap;

/**
 * Sends the old screens' sign-in and register statistics to the stats address they name.
 */
public class ReportEventInfo {
    private static ReportEventInfo instance;

    private ReportEventInfo() {
    }

    /** Returns the one instance. */
    public static synchronized ReportEventInfo getInstance() {
        if (instance == null) {
            instance = new ReportEventInfo();
        }
        return instance;
    }

    /**
     * Posts one sign-in/register record to url. The parameter names; the callers pass the
     * values in this order (event, account type, result 0 success / 1 failure, caller package,
     * caller detail, channel, openid, error code, app version, extra, source type).
     */
    public void reportEventLoginInfo(String url, String eventId, String accountType, String result,
            String packageName, String fromDetail, String channel, String openId, String errorCode,
            String version, String extra, String sourceType, Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eventId", eventId);
        params.put("accountType", accountType);
        params.put("result", result);
        params.put("package", packageName);
        params.put("fromdetail", fromDetail);
        params.put("channel", channel);
        params.put("openid", openId);
        params.put("errorCode", errorCode);
        params.put("version", version);
        params.put("extra", extra);
        params.put("sourceType", sourceType);
        HttpClient.request(context, url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }
}
