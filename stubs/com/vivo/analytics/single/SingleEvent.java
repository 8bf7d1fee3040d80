// Stand-in for the analytics SDK's single event (com.vivo.analytics.single.SingleEvent): an event id, its start
// time, duration and parameters.
package com.vivo.analytics.single;

import java.util.HashMap;
import java.util.Map;

public class SingleEvent {

    private final String eventId;
    private final String startTime;
    private final String duration;
    private final Map<String, String> params;

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** Returns the event id. */
    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "SingleEvent{" + eventId + ", start=" + startTime + ", duration=" + duration + ", " + params + "}";
    }
}
