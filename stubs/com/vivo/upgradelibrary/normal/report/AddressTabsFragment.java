// Stand-in for the upgrade SDK's reporter through the analytics SDK (ReportImpl) (com.vivo.upgradelibrary.normal.report,
// named AddressTabsFragment as ReportManager names it). No analytics service is set up, so events are logged and dropped.
package com.vivo.upgradelibrary.normal.report;

import android.util.Log;

import com.vivo.upgradelibrary.UpgradeConfig;

import java.util.HashMap;

public final class AddressTabsFragment implements ListViewDelegate {

    @Override
    public void init(UpgradeConfig config) {
    }

    @Override
    public void report(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        Log.d("ReportManager", "event " + eventId + " " + map);
    }

    @Override
    public void reportImmediately(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        report(eventId, vercode, level, updateType, originalLevel, map);
    }

    @Override
    public void reportTrace(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map) {
        report(eventId, vercode, level, updateType, originalLevel, map);
    }
}
