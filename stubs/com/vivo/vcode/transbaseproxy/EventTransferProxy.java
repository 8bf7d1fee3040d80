// Stand-in for the data-report SDK's event proxy (com.vivo.vcode.transbaseproxy.EventTransferProxy): no report
// service is set up, so events are only logged.
package com.vivo.vcode.transbaseproxy;

import android.util.Log;

import java.util.Map;

public final class EventTransferProxy {

    private EventTransferProxy() {
    }

    /** Hands one event to the report service; with none set up it is logged and dropped. */
    public static void singleEvent(String appId, String eventId, long time, long duration, Map<String, String> params) {
        Log.d("EventTransferProxy", "event " + eventId + " of " + appId + " not reported: no report service");
    }
}
