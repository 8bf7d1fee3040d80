// Stand-in for the monitoring SDK's heap report sender (com.vivo.warnsdk.task.memory.MemoryInfoReporter): no
// monitoring server is set up, so nothing is sent.
package com.vivo.warnsdk.task.memory;

public class MemoryInfoReporter {

    /** Sends the heap analysis report; tells whether it was sent. With no server it is not. */
    public boolean report() {
        return false;
    }
}
