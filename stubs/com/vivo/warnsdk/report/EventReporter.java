// Stand-in for the monitoring SDK's event reporter (com.vivo.warnsdk.report.EventReporter).
package com.vivo.warnsdk.report;

import java.util.HashMap;

public final class EventReporter {

    private EventReporter() {
    }

    /** Reports an event of the SDK itself. */
    public static void reportEvent(String eventId, HashMap<String, String> params) {
        DataReporter.report(eventId, params);
    }
}
