package com.evmerel.account.utils;

import android.content.Context;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the old screens' page and result events to the tracker.
 */
public class ReportUtil {
    private static ReportUtil instance;

    private ReportUtil() {
    }

    /** Returns the one instance. */
    public static synchronized ReportUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ReportUtil();
        }
        return instance;
    }

    /** Reports that the page with this event id was shown. */
    public void reportPageIn(String eventId) {
        send(eventId, new HashMap<String, String>(), true);
    }

    /** Reports a result event: success flag and the server's code. */
    public void reportResult(String eventId, boolean success, String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("result", success ? "1" : "0");
        if (code != null) {
            params.put("code", code);
        }
        send(eventId, params, true);
    }

    /**
     * Reports the find-password verify result: way type ("1" phone, "2" email, "3" questions),
     * success flag and the server's bizzCode. Sent as the verify-way "next" event.
     */
    public void reportVerifyResult(String type, boolean success, String bizzCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("result", success ? "1" : "0");
        if (bizzCode != null) {
            params.put("bizzcode", bizzCode);
        }
        send("011|003|58|011", params, true);
    }

    /** Reports an event with its parameters; immediate sends it now, else it is sent later. */
    public void reportResult(String eventId, Map<String, String> params, String startTime, boolean immediate) {
        HashMap<String, String> all = new HashMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        send(eventId, all, immediate);
    }

    private void send(String eventId, Map<String, String> params, boolean immediate) {
        SingleEvent event = new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
        if (immediate) {
            VivoTracker.onImmediateEvent(event);
        } else {
            VivoTracker.onDelayEvent(event);
        }
    }
}
