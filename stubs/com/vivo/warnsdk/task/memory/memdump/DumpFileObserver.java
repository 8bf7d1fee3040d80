// Stand-in for the monitoring SDK's dump watcher (com.vivo.warnsdk.task.memory.memdump.DumpFileObserver): tells
// the listener when the dump file has been written.
package com.vivo.warnsdk.task.memory.memdump;

import android.os.FileObserver;

import java.io.File;

public class DumpFileObserver extends FileObserver {

    /** Hears the end of a dump. */
    public interface DumpFileListener {

        /** The dump file was written and closed. */
        void dumpFileFinish();
    }

    private final DumpFileListener listener;

    public DumpFileObserver(String path, DumpFileListener listener) {
        super(new File(path), CLOSE_WRITE);
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if ((event & CLOSE_WRITE) != 0 && listener != null) {
            listener.dumpFileFinish();
        }
    }
}
