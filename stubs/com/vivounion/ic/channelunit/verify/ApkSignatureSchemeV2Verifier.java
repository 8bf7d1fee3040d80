// Stand-in for the channel library's APK signing block reader
// (com.vivounion.ic.channelunit.verify.ApkSignatureSchemeV2Verifier): finds the ZIP end of central directory and
// reads one ID-value pair of the APK signing block (the standard v2 block layout).
package com.vivounion.ic.channelunit.verify;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import channel.BlockChannel;
import common.BufferOffsetPair;

public final class ApkSignatureSchemeV2Verifier {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private ApkSignatureSchemeV2Verifier() {
    }

    /** Thrown when the file has no (readable) signing data. */
    public static class SignatureNotFoundException extends Exception {

        public SignatureNotFoundException(String message) {
            super(message);
        }
    }

    /** Returns the end of central directory record (little-endian) and its offset in the file. */
    public static BufferOffsetPair<ByteBuffer, Long> getEocd(RandomAccessFile file) throws IOException, SignatureNotFoundException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("APK too small for ZIP End of Central Directory (EOCD) record");
        }
        int maxCommentSize = (int) Math.min(fileSize - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer buf = ByteBuffer.allocate(maxCommentSize + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long bufOffset = fileSize - buf.capacity();
        file.seek(bufOffset);
        file.readFully(buf.array(), 0, buf.capacity());
        for (int pos = buf.capacity() - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (buf.getInt(pos) == EOCD_SIGNATURE) {
                int commentLength = buf.getShort(pos + 20) & 0xffff;
                if (pos + EOCD_MIN_SIZE + commentLength == buf.capacity()) {
                    ByteBuffer eocd = ByteBuffer.allocate(EOCD_MIN_SIZE + commentLength).order(ByteOrder.LITTLE_ENDIAN);
                    System.arraycopy(buf.array(), pos, eocd.array(), 0, eocd.capacity());
                    return new BufferOffsetPair<>(eocd, bufOffset + pos);
                }
            }
        }
        throw new SignatureNotFoundException("Not an APK file: ZIP End of Central Directory record not found");
    }

    /** Returns the offset of the central directory that the EOCD at the given offset names. */
    public static long getCentralDirOffset(ByteBuffer eocd, long eocdOffset) throws SignatureNotFoundException {
        long offset = eocd.order(ByteOrder.LITTLE_ENDIAN).getInt(16) & 0xffffffffL;
        if (offset >= eocdOffset) {
            throw new SignatureNotFoundException("ZIP Central Directory offset out of range: " + offset);
        }
        return offset;
    }

    /**
     * Reads the value of the given ID from the APK signing block before the central directory. The value is read
     * as a sequence number, a count and an extra number (4 bytes each, little-endian) followed by UTF-8 text.
     */
    public static BlockChannel readSigningBlock(RandomAccessFile file, long centralDirOffset, int blockType)
            throws IOException, SignatureNotFoundException {
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(centralDirOffset - 24);
        file.readFully(footer.array());
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockStart < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockStart);
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(blockStart);
        file.readFully(block.array());
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pairLength > end - pos - 8) {
                throw new SignatureNotFoundException("APK Signing Block pair length out of range: " + pairLength);
            }
            int id = block.getInt(pos + 8);
            if (id == blockType) {
                int valueStart = pos + 12;
                int valueLength = (int) pairLength - 4;
                BlockChannel channel = new BlockChannel();
                channel.id = id & 0xffffffffL;
                channel.length = valueLength;
                if (valueLength >= 12) {
                    channel.sequence = block.getInt(valueStart) & 0xffffffffL;
                    channel.count = block.getInt(valueStart + 4);
                    channel.extra = block.getInt(valueStart + 8) & 0xffffffffL;
                    channel.text = new String(block.array(), valueStart + 12, valueLength - 12, StandardCharsets.UTF_8);
                }
                return channel;
            }
            pos += 8 + (int) pairLength;
        }
        throw new SignatureNotFoundException("No block with ID " + blockType + " in APK Signing Block");
    }
}
