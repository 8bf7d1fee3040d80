// Stand-in for the monitoring SDK's heap dump files (com.vivo.warnsdk.task.memory.memdump.HeapFile): the dump and
// its report under the dump folder.
package com.vivo.warnsdk.task.memory.memdump;

import java.io.File;

public final class HeapFile {

    private static final HeapFile INSTANCE = new HeapFile();

    private File hprof;
    private File report;

    private HeapFile() {
    }

    /** Returns the single holder. */
    public static HeapFile getHeapFile() {
        return INSTANCE;
    }

    /** Deletes the files of earlier dumps. */
    public void cleanFolder() {
        File[] files = new File(DumpConfig.getRootDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Names the dump and report files of a new dump. */
    public void buildFiles() {
        File dir = new File(DumpConfig.getRootDir());
        dir.mkdirs();
        long now = System.currentTimeMillis();
        hprof = new File(dir, now + ".hprof");
        report = new File(dir, now + ".json");
    }

    /** Deletes the files of the current dump. */
    public void delete() {
        if (hprof != null) {
            hprof.delete();
        }
        if (report != null) {
            report.delete();
        }
    }

    public File getHprof() {
        return hprof;
    }

    public File getReport() {
        return report;
    }
}
