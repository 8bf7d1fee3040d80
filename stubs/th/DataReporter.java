/*
 * Stand-in for the security key SDK's data collection reporter (th.DataReporter, named as its
 * caller names it). The device has no data collection service, so there is no reporter.
 */
package th;

import android.content.Context;

import java.util.HashMap;

public final class DataReporter {

    private DataReporter() {
    }

    /** Returns the reporter of the data collection service; null, as no such service is set up. */
    public static DataReporter getInstance(Context context) {
        return null;
    }

    /** Reports one event with its parameters; nothing is sent without a collection service. */
    public void report(boolean permitted, String eventId, long startTime, long endTime, HashMap<String, String> params) {
    }
}
