package app.report;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one event cached during setup, under its stored event id and with the time given at
 * construction.
 */
public final class CachedVCodeEventTask implements Runnable {

    public final String eventId;

    public final long time;

    public final Map<String, String> params;

    public CachedVCodeEventTask(String eventId, long time, Map<String, String> params) {
        this.eventId = eventId;
        this.time = time;
        this.params = params;
    }

    @Override
    public void run() {
        EventTransferProxy.singleEvent("YOUR_VCODE_APP_ID", eventId, time, 0, new HashMap<>(params));
    }
}
