/*
 * Forwards an event-reporting command to EventReporter. It reads the eventId, startTime and
 * duration strings and a nested singleParams Bundle from the parameters, flattens that Bundle into
 * a string map and reports it. No result is sent back to the caller.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;

import com.evmerel.account.base.report.EventReporter;

import java.util.HashMap;

import com.vivo.ic.VLog;

public class ReporterHelperCommandPresenter extends AbsCommandPresenter {
    private static final String KEY_EVENT_ID = "eventId";

    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_SINGLE_PARAMS = "singleParams";

    EventReporter mReportHelper = new EventReporter();

    private void reporterEvent() {
        com.vivo.ic.VLog.i(mTag, "reporterEvent");
        String eventId = mParameters.getString(KEY_EVENT_ID);
        String startTime = mParameters.getString(KEY_START_TIME);
        String duration = mParameters.getString(KEY_DURATION);

        Bundle singleParams = mParameters.getBundle(KEY_SINGLE_PARAMS);
        HashMap<String, String> singleMap = new HashMap<>();
        // A missing singleParams Bundle reports an empty map.
        if(singleParams != null) {
            for (String key : singleParams.keySet()) {
                // Bundle.getString returns null for values that are not strings, so such entries
                // are reported with a null value.
                singleMap.put(key, singleParams.getString(key));
            }
        }

        mReportHelper.report(eventId, startTime, duration, singleMap);

    }

    @Override
    void doWork() {
        reporterEvent();
    }
}
