/*
 * A ZipInputStream for the restore side that tracks how many bytes of the current entry are left
 * and tolerates some zip errors. getNextEntry sets remainingBytes from the entry's size, and each
 * read subtracts what it returned; the count appears only in the log when a read fails. A
 * ZipException while finding the next entry gets one retry, and a second failure ends the stream
 * by returning null. Because read(byte[]) is routed through the three-argument read, single-array
 * reads get the same handling.
 */
package app.transfer;

import com.vivo.ic.VLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class CountingZipInputStream extends ZipInputStream
{
    public long remainingBytes;

    @Override
    public final void close() {
        try {
            super.close();
        }
        catch (Exception ex) {
            VLog.e("ZipInputStreamWithoutCRC", "close error ", ex);
        }
    }

    @Override
    public final ZipEntry getNextEntry() throws IOException {
        try {
            final ZipEntry nextEntry = super.getNextEntry();
            if (nextEntry != null) {
                // getSize returns -1 when the header leaves the size unknown, so the counter can
                // start negative.
                this.remainingBytes = nextEntry.getSize();
            }
            return nextEntry;
        } catch (ZipException ex) {
            VLog.e("ZipInputStreamWithoutCRC", "zip error ", ex);
            try {
                // One retry only. A further ZipException or EOFException returns null, which
                // callers treat as the end of the stream.
                return super.getNextEntry();
            } catch (ZipException | EOFException ex2) {
                VLog.e("ZipInputStreamWithoutCRC", "get next error ", ex2);
                return null;
            }
        } catch (Exception ex3) {
            VLog.e("ZipInputStreamWithoutCRC", "other error ", ex3);
            throw ex3;
        }
    }

    @Override
    public final int read(byte[] buffer, int off, int len) throws IOException {
        try {
            int read = super.read(buffer, off, len);
            remainingBytes-=read;
            return read;
        } catch (Exception ex) {
            VLog.e("ZipInputStreamWithoutCRC", "read error:" + ex.getMessage() + ", lenRemaining:" + remainingBytes);
            // Only the CRC check, made once an entry's data is all read, ends the entry; any other
            // error is thrown on, so a broken entry is not taken as a whole one.
            if (ex instanceof ZipException && String.valueOf(ex.getMessage()).startsWith("invalid entry CRC")) {
                return -1;
            }
            throw ex;
        }
    }

    public CountingZipInputStream(final InputStream inputStream) {
        super(inputStream);
    }
}
