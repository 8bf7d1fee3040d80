// Stand-in for the crash collector SDK's crash file writer (com.vivo.ic.crashcollector.utils.CrashFileSaver): writes one crash
// record as a text file in the SDK's folder.
package com.vivo.ic.crashcollector.utils;

import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class CrashFileSaver {

    /** Writes the record; false when it can't be written. */
    public boolean save(CollectorInfo info) {
        File dir = new File(CrashDirs.getBasePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(info).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            CrashLog.error("CrashFileSaver", "save failed", e);
            return false;
        }
    }
}
