/*
 * Finds the ZIP end of central directory (EOCD) record of an APK and reads a length-prefixed text
 * stored at the very end of the archive comment. findEndOfCentralDir opens the file, has the
 * signature verifier locate the EOCD, and rejects ZIP64 archives. readZipInfo calls it, then
 * reopens the file to check for an 8-byte magic at the end and, if it matches, reads the text
 * before it. Results and failures are returned in a CommentChannel instead of being thrown.
 */
package apk.zip;

import com.vivounion.ic.channelunit.verify.ApkSignatureSchemeV2Verifier;

import channel.CommentChannel;
import common.BufferOffsetPair;
import common.MagicBytes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ApkArchiveReader {

    /**
     * Returns the EOCD buffer paired with its file offset, or null when the path is missing or not
     * a regular file; the handle is closed before returning.
     */
    public static BufferOffsetPair<ByteBuffer, Long> findEndOfCentralDir(File apkFile) throws ApkSignatureSchemeV2Verifier.SignatureNotFoundException, IOException {
        if (!apkFile.exists()) {
            return null;
        }

        if (!apkFile.isFile()) {
            return null;
        }

        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            BufferOffsetPair<ByteBuffer, Long> eocd = ApkSignatureSchemeV2Verifier.getEocd(randomAccessFile);

            boolean true64 = false;
            // Skips the check when the EOCD starts less than 20 bytes into the file, where no
            // locator fits and the seek would go before the start.
            if (eocd.second - 20 >= 0) {
                // a ZIP64 end of central directory locator would sit 20 bytes before the EOCD
                randomAccessFile.seek(eocd.second - 20);
                int value = randomAccessFile.readInt();
                int zip64LocatorSignature = 1347094023;
                boolean equals = (value == zip64LocatorSignature);
                true64 = equals;
            }

            if (true64) {
                throw new ApkSignatureSchemeV2Verifier.SignatureNotFoundException("ZIP64 APK not supported");
            }

            return eocd;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static CommentChannel readZipInfo(File apkFile) {
        // type stays 0 and text stays unset unless the magic and a positive length are found; id
        // stays 0 only when no EOCD is returned.
        CommentChannel commentChannel = new CommentChannel();
        commentChannel.id = 0;
        commentChannel.type = 0;

        RandomAccessFile raf = null;
        try {
            BufferOffsetPair<ByteBuffer, Long> eocd = findEndOfCentralDir(apkFile);

            if (eocd != null) {
                // In the ZIP EOCD layout the 2-byte comment length sits at offset 20, so id is
                // that field's file position, and the buffer read below takes the same field.
                commentChannel.id = eocd.second + 20;
                ByteBuffer buf = eocd.first;
                ((Buffer) buf).position(20);
                short value = buf.getShort();
                raf = new RandomAccessFile(apkFile, "r");
                long length = raf.length();
                // the last 8 bytes hold the magic, preceded by the text length and the text itself
                long versionPos = length - 8;

                byte[] version = new byte[8];
                raf.seek(versionPos);
                raf.readFully(version);
                // The loop stops at the first byte that differs from MagicBytes.MAGIC; only on the
                // last index, after all eight matched, is the text read.
                for (int i = 0; i < version.length; i++) {
                    if (version[i] != MagicBytes.MAGIC[i]) {
                        break;
                    }
                    if (i == version.length - 1) {
                        long commentLenPos1 = versionPos - 2;
                        raf.seek(commentLenPos1);
                        // A length of zero, or a negative short from a stored value above 32767,
                        // leaves text and type unset.
                        short shortLittleEndian = readLittleEndianShort(raf);
                        if (shortLittleEndian > 0) {
                            // The text ends right at the length field. For example, in a 500-byte
                            // file the magic starts at 492, the length field at 490, and a length
                            // of 12 puts the text at 478.
                            raf.seek(commentLenPos1 - shortLittleEndian);
                            byte[] bytes = new byte[shortLittleEndian];
                            raf.readFully(bytes);
                            commentChannel.text = new String(bytes, "UTF-8");
                            // Comment length minus the text, the 2-byte length field and the
                            // 8-byte magic. For example, a 30-byte comment holding 12 bytes
                            // of text gives 8.
                            commentChannel.type = (short) (value - bytes.length - 10);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            commentChannel.exception = e;
        } catch (ApkSignatureSchemeV2Verifier.SignatureNotFoundException notFoundException) {
            notFoundException.printStackTrace();
            commentChannel.exception = notFoundException;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return commentChannel;
    }

    public static short readLittleEndianShort(RandomAccessFile raf) throws IOException {
        // readFully throws EOFException unless both bytes are available; bytes 0x0C then 0x00 give
        // 12.
        byte[] bytes = new byte[2];
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }
}
