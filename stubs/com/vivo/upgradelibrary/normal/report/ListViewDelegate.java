// Stand-in for the upgrade SDK's analytics reporter interface (com.vivo.upgradelibrary.normal.report, named
// ListViewDelegate as ReportManager names it): one event with its update's values.
package com.vivo.upgradelibrary.normal.report;

import com.vivo.upgradelibrary.UpgradeConfig;

import java.util.HashMap;

public interface ListViewDelegate {
    void init(UpgradeConfig config);

    void report(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);

    void reportImmediately(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);

    void reportTrace(String eventId, String vercode, String level, String updateType, String originalLevel, HashMap<String, String> map);
}
