// Stand-in for the data-transfer SDK's progress callback (com.vivo.easytransfer.chunk.ProgressCallBack).
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {

    /** The transfer started. */
    void onStart(int code);

    /** The transfer finished with the given code. */
    void onFinish(int code);

    /** Progress by item count. */
    void onProgressCount(long total, long current);

    /** Progress by size. */
    void onProgressSize(long total, long current);
}
