// Stand-in for the upgrade SDK's file access bridge (com.vivo.upgradelibrary.common.modulebridge.FileBridge): plain
// java.io file operations on the paths the SDK downloads to.
package com.vivo.upgradelibrary.common.modulebridge;

import java.io.File;

public final class FileBridge {

    private static final FileBridge INSTANCE = new FileBridge();

    private FileBridge() {
    }

    public static FileBridge getInstance() {
        return INSTANCE;
    }

    /** Whether a file is at path (false for null). */
    public boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file at path; whether it is gone. */
    public boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
