// Stand-in for the monitoring SDK's debug history entry (com.vivo.warnsdk.debug.HistoryInfo).
package com.vivo.warnsdk.debug;

public class HistoryInfo {

    /** When the entry was saved. */
    public String time;
    /** What happened. */
    public String content;
}
