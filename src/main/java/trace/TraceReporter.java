package trace;

import java.util.HashMap;

/**
 * Sends the tips SDK's trace events to the data tracker.
 */
public interface TraceReporter {

    /** Sets up the data tracker for the tips SDK. */
    void initVCode();

    /** Reports one trace event of the given type with its values. */
    void reportTraceEvent(String type, HashMap<String, String> trace);
}
