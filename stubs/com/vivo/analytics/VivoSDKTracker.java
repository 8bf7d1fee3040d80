// Stand-in for the analytics SDK's per-app tracker (com.vivo.analytics.VivoSDKTracker): no analytics service is
// set up, so events are logged and dropped.
package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.single.SingleEvent;

public final class VivoSDKTracker {

    private VivoSDKTracker() {
    }

    /** Starts the tracker of the app id. */
    public static void init(Context context, String appId, String version) {
    }

    /** Sets the settings of the app id. */
    public static void setConfig(String appId, Config config) {
    }

    /** Reports the event at once; with no service it is dropped. */
    public static void onImmediateEvent(String appId, SingleEvent event) {
        Log.d("VivoSDKTracker", "not reported (no analytics service): " + event);
    }
}
