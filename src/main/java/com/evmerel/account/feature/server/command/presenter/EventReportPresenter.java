/*
 * Forwards one analytics event from a caller to the report helper. The event id, start time and
 * duration are read as strings from the request bundle. The optional "singleParams" bundle is
 * flattened into a string map. No result is sent back.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.BaseBundle;

import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Set;

import account.command.dispatch.CommandTask;
import app.report.ReportHelper;

public final class EventReportPresenter extends CommandTask {

    @Override
    public final void execute2() {
        VLog.i(logTag, "reporterEvent");

        String eventId = resultBundle.getString("eventId");
        String startTime = resultBundle.getString("startTime");
        String duration = resultBundle.getString("duration");
        BaseBundle singleBundle = resultBundle.getBundle("singleParams");
        HashMap<String, String> singleParams = new HashMap<>();
        // A missing singleParams bundle gives an empty map rather than null. A value stored under
        // a key as a non-string comes out of getString as null.
        if (singleBundle != null) {
            Set<String> keySet = singleBundle.keySet();
            for (String key : keySet) {
                String value = singleBundle.getString(key);
                singleParams.put(key, value);
            }
        }
        ReportHelper.getInstance().reportSingleEvent(eventId, startTime, duration, singleParams);
    }
}
