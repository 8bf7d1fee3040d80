package androidx.core.view;

import android.os.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class Api29FileCalls {

    private Api29FileCalls() {
    }

    /** Copies everything from in to out and returns the number of bytes copied. */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return FileUtils.copy(in, out);
    }
}
