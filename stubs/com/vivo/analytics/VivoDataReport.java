// Stand-in for the older analytics SDK's reporter (com.vivo.analytics.VivoDataReport): no analytics service is
// set up, so events are logged and dropped.
package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.trace.TraceEvent;

public final class VivoDataReport {

    private static VivoDataReport instance;

    private VivoDataReport() {
    }

    /** Returns the single reporter. */
    public static synchronized VivoDataReport getInstance(Context context) {
        if (instance == null) {
            instance = new VivoDataReport();
        }
        return instance;
    }

    /** Reports the trace event later; with no service it is dropped. */
    public void onTraceDelayEvent(TraceEvent event) {
        Log.d("VivoDataReport", "not reported (no analytics service): " + event);
    }
}
