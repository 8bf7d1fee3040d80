// Stand-in for the monitoring SDK's data reporter (com.vivo.warnsdk.report.DataReporter): no monitoring server is
// set up, so records are only logged.
package com.vivo.warnsdk.report;

import android.content.Context;

import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public final class DataReporter {

    private DataReporter() {
    }

    /** Prepares reporting; tells whether it is ready. */
    public static boolean init(Context context) {
        return context != null;
    }

    /** Reports a business event. */
    public static void reportBusinessInfo(String eventId, HashMap<String, String> map) {
        reportBusinessInfo(eventId, map, false);
    }

    /** Reports a business event, with the time added when asked. */
    public static void reportBusinessInfo(String eventId, HashMap<String, String> map, boolean isAddTime) {
        LogX.d("DataReporter", "not reported (no server): " + eventId + " " + map);
    }

    /** Reports a record of the given kind. */
    public static void report(String kind, Map<String, String> params) {
        LogX.d("DataReporter", "not reported (no server): " + kind + " " + params);
    }

    /** Reports an object record of the given kind. */
    public static void reportObject(String kind, Object record) {
        LogX.d("DataReporter", "not reported (no server): " + kind + " " + record);
    }

    /** Reports a map record of the given kind. */
    public static void reportMap(String kind, Map<String, String> record) {
        LogX.d("DataReporter", "not reported (no server): " + kind + " " + record);
    }
}
