package report;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;

/**
 * Sends the tips pages' data-report events (ids such as "S714|1|1|7") through the data-report SDK,
 * stamped with the time they are reported.
 */
public final class DataReporter {
    public static final class InstanceHolder {
        public static final DataReporter INSTANCE = new DataReporter();
    }

    /** Sends one event with its parameters. */
    public void reportEvent(String eventId, HashMap params) {
        EventTransferProxy.singleEvent("YOUR_VCODE_APP_ID", eventId, System.currentTimeMillis(), 0, params);
    }
}
