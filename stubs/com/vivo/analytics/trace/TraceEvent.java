// Stand-in for the analytics SDK's trace event (com.vivo.analytics.trace.TraceEvent): an event id, its kind and
// parameters, plus the parameters passed on to the next page.
package com.vivo.analytics.trace;

import java.util.HashMap;
import java.util.Map;

public class TraceEvent {

    private final String eventId;
    private final int type;
    private final Map<String, String> params;
    private Map<String, String> pierceParams = new HashMap<>();
    private boolean interceptPierce;

    public TraceEvent(String eventId, int type, Map<String, String> params) {
        this.eventId = eventId;
        this.type = type;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** Sets the parameters passed on to the next page's events. */
    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams == null ? new HashMap<>() : new HashMap<>(pierceParams);
    }

    /** Sets whether passing parameters on stops at this event. */
    public void setInterceptPierce(boolean interceptPierce) {
        this.interceptPierce = interceptPierce;
    }

    /** Returns the event id. */
    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "TraceEvent{" + eventId + ", type=" + type + ", " + params + ", pierce=" + pierceParams + "}";
    }
}
