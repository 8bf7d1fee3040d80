package packet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A cipher packet: a header (format, encrypt type, key version, package name or key tag, and the
 * extra fields of its format) followed by the cipher body. build() writes the header into header
 * and header plus body into data; CipherPacketFactory.parse reads a packet back.
 */
public class CipherPacket {
    /** The packet format (1 plain, 3 fixed key, 4 random key). */
    public final int format;
    public int keyVersion;
    public int encryptType;
    public String packageName;
    public byte[] body;
    /** The header alone. */
    public byte[] header;
    /** The header followed by the body. */
    public byte[] data;

    public CipherPacket(int format) {
        this.format = format;
    }

    /** Writes header and data from the fields. */
    public void build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(format);
        out.write(encryptType);
        out.write(keyVersion >>> 24);
        out.write(keyVersion >>> 16);
        out.write(keyVersion >>> 8);
        out.write(keyVersion);
        writeBytes(out, packageName == null ? null : packageName.getBytes(StandardCharsets.UTF_8));
        writeExtra(out);
        header = out.toByteArray();
        if (body != null) {
            out.write(body, 0, body.length);
        }
        data = out.toByteArray();
    }

    /** Writes the fields of this format that follow the package name. */
    protected void writeExtra(ByteArrayOutputStream out) {
    }

    /** Reads the fields writeExtra wrote, from offset; returns the offset after them. */
    protected int readExtra(byte[] packet, int offset) {
        return offset;
    }

    /** Writes a length (two bytes) and the bytes; null is written as length 0. */
    protected static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        int length = bytes == null ? 0 : bytes.length;
        out.write(length >>> 8);
        out.write(length);
        if (bytes != null) {
            out.write(bytes, 0, length);
        }
    }

    /** The length-prefixed bytes at offset (null for length 0); fails on a short packet. */
    protected static byte[] readBytes(byte[] packet, int offset) {
        int length = ((packet[offset] & 255) << 8) | (packet[offset + 1] & 255);
        if (length == 0) {
            return null;
        }
        if (offset + 2 + length > packet.length) {
            throw new IllegalArgumentException("cipher packet too short");
        }
        byte[] bytes = new byte[length];
        System.arraycopy(packet, offset + 2, bytes, 0, length);
        return bytes;
    }

    /** The offset after the length-prefixed bytes at offset. */
    protected static int skipBytes(byte[] packet, int offset) {
        return offset + 2 + (((packet[offset] & 255) << 8) | (packet[offset + 1] & 255));
    }
}
