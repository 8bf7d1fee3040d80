// Stand-in for the vcode analytics SDK's single event (com.vivo.vcode.bean.SingleEvent): an event id and its
// parameters.
package com.vivo.vcode.bean;

import java.util.Map;

public class SingleEvent {
    public final String eventId;
    public final Map<String, String> params;

    public SingleEvent(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }
}
