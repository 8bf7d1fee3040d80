// Stand-in for the analytics SDK's tracker (com.vivo.analytics.VivoTracker): no analytics service is set up, so
// events are logged and dropped.
package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.List;

public final class VivoTracker {

    private static final String TAG = "VivoTracker";

    private static GlobalConfig globalConfig;
    private static AppIdConfig appIdConfig;

    private VivoTracker() {
    }

    /** Starts the tracker. */
    public static void init(Context context) {
    }

    /** Sets the global settings. */
    public static void setGlobalConfig(GlobalConfig config) {
        globalConfig = config;
    }

    /** Sets the app's settings. */
    public static void setAppIdConfig(AppIdConfig config) {
        appIdConfig = config;
    }

    /** Reports the event at once; with no service it is dropped. */
    public static void onImmediateEvent(SingleEvent event) {
        drop(event);
    }

    /** Reports the events at once; with no service they are dropped. */
    public static void onImmediateEvent(List<SingleEvent> events) {
        drop(events);
    }

    /** Reports the event at once; with no service it is dropped. */
    public static void onImmediateEvent(TraceEvent event) {
        drop(event);
    }

    /** Reports the event later; with no service it is dropped. */
    public static void onDelayEvent(SingleEvent event) {
        drop(event);
    }

    /** Reports the events later; with no service they are dropped. */
    public static void onDelayEvent(List<SingleEvent> events) {
        drop(events);
    }

    /** Reports the event later; with no service it is dropped. */
    public static void onDelayEvent(TraceEvent event) {
        drop(event);
    }

    private static void drop(Object event) {
        Log.d(TAG, "not reported (no analytics service): " + event);
    }
}
