/*
 * A ZipOutputStream whose close ends the deflater and closes the target at most once, and whose
 * finish does nothing after close. endDeflater releases the deflater without closing the stream.
 */
package app.transfer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public final class SafeZipOutputStream extends ZipOutputStream
{
    public final void endDeflater() {
        if (this.out != null) {
            this.def.end();
        }
    }

    @Override
    public final void close() throws IOException {
        this.def.end();
        if (this.out != null) {
            this.out.close();
            // Clearing out makes later finish and endDeflater calls skip their work.
            this.out = null;
        }
    }

    @Override
    public final void finish() throws IOException {
        if (this.out != null) {
            super.finish();
        }
    }

    public SafeZipOutputStream(final OutputStream out) {
        super(out);
    }
}
