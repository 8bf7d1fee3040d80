/*
 * Stand-in for the vendor log system's data collection tool (DataReportTool, named as its caller
 * bio.datacollection.BioDataCollector names it). The device has no log system service, so there is
 * no tool.
 */
package bio.datacollection;

import android.content.Context;

import java.util.HashMap;

public final class DataReportTool {

    private DataReportTool() {
    }

    /** Returns the tool of the log system service; null, as no such service is set up. */
    public static DataReportTool getInstance(Context context) {
        return null;
    }

    /** Whether the log system service takes data; false without one. */
    public boolean isAvailable() {
        return false;
    }

    /** Writes one event with its data; nothing is written without the service. */
    public void writeData(String eventId, long startTime, long endTime, HashMap<String, String> data) {
    }
}
