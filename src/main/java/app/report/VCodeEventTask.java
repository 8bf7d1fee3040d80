/*
 * Runnable that sends one event through EventTransferProxy.singleEvent, using the event ID from
 * its constants, the params map, and the time given at construction.
 */
package app.report;

import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;

public final class VCodeEventTask implements Runnable {

    public final ReportVCodeConstants eventConstants;

    public final HashMap params;

    public final long time;

    public VCodeEventTask(ReportVCodeConstants eventConstants, long time, HashMap params) {
        this.eventConstants = eventConstants;
        this.time = time;
        this.params = params;
    }

    @Override
    public void run() {
        // The time passed is the one given at construction, so a task run later still carries its
        // creation time.
        EventTransferProxy.singleEvent("YOUR_VCODE_APP_ID", eventConstants.getID(), time, 0, params);
    }
}
