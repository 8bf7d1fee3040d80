/*
 * Reads a typed block from an APK's signing block: it finds the EOCD, rejects ZIP64 archives,
 * takes the central directory offset from the EOCD buffer and hands it with blockType to the
 * verifier, then records a file position in stamp. Errors are stored on the returned BlockChannel
 * rather than thrown.
 */
package apk.zip;

import com.vivounion.ic.channelunit.verify.ApkSignatureSchemeV2Verifier;

import channel.BlockChannel;
import common.BufferOffsetPair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class ApkSigningInfoReader {

    public static BlockChannel readSigningInfo(File apkFile, int blockType) {
        BlockChannel blockChannel = new BlockChannel();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, "r");
            BufferOffsetPair<ByteBuffer, Long> eocd = ApkSignatureSchemeV2Verifier.getEocd(raf);
            // length holds the EOCD's file offset, not the file size.
            long length = eocd.second;
            boolean true64 = false;
            if (length - 20 >= 0) {
                // a ZIP64 end of central directory locator would sit 20 bytes before the EOCD
                raf.seek(length - 20);
                int value = raf.readInt();
                int zip64LocatorSignature = 1347094023;
                boolean equals = (value == zip64LocatorSignature);
                true64 = equals;
            }

            if (true64) {
                throw new ApkSignatureSchemeV2Verifier.SignatureNotFoundException("ZIP64 APK not supported");
            }

            blockChannel = ApkSignatureSchemeV2Verifier.readSigningBlock(raf,
                    ApkSignatureSchemeV2Verifier.getCentralDirOffset(eocd.first, length), blockType);
            // This is the EOCD offset plus 16, where the ZIP EOCD layout keeps the 4-byte central
            // directory offset; an EOCD at 1000 gives 1016.
            blockChannel.stamp = (length + 20 - 4);
        } catch (IOException e) {
            e.printStackTrace();
            blockChannel.exception = e;
        } catch (ApkSignatureSchemeV2Verifier.SignatureNotFoundException e) {
            // If the verifier throws, blockChannel is still the empty instance created at the
            // start, and the exception is set on that.
            e.printStackTrace();
            blockChannel.exception = e;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return blockChannel;
    }
}
