package com.evmerel.account.report;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the old register screens' events to the tracker.
 */
public class ReportManager {

    /** Sends the event with its parameters now. */
    public void reportEvent(String eventId, Map<String, String> params) {
        HashMap<String, String> all = new HashMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        VivoTracker.onImmediateEvent(new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", all));
    }
}
