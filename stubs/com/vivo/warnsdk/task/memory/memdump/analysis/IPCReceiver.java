// Stand-in for the monitoring SDK's analysis result receiver (com.vivo.warnsdk.task.memory.memdump.analysis.IPCReceiver).
package com.vivo.warnsdk.task.memory.memdump.analysis;

public final class IPCReceiver {

    private IPCReceiver() {
    }

    /** Hears the steps and result of a heap analysis. */
    public interface ReceiverCallback {

        /** The analysis finished. */
        void onSuccess();

        /** The analysis reached a new step. */
        void onStatusChange(String status);

        /** The analysis failed. */
        void onError(String msg);
    }
}
