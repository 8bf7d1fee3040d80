// Stand-in for the monitoring SDK's heap analysis service (com.vivo.warnsdk.task.memory.memdump.analysis.HeapAnalyzeService):
// no analyzer is set up, so the service can't be bound.
package com.vivo.warnsdk.task.memory.memdump.analysis;

import android.content.Context;

public final class HeapAnalyzeService {

    private HeapAnalyzeService() {
    }

    /** Starts analysing the dump into the report; tells whether it started. With no analyzer it does not. */
    public static boolean bindService(Context context, String hprofPath, String reportPath) {
        return false;
    }
}
