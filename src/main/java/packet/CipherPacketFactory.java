package packet;

import java.nio.charset.StandardCharsets;

/**
 * Makes cipher packets of a format and reads packets back.
 */
public final class CipherPacketFactory {

    private CipherPacketFactory() {
    }

    /** A new, empty packet of the given format (3 fixed key, 4 random key, else plain). */
    public static CipherPacket create(int format) {
        if (format == 3) {
            return new CipherPacketFixedKey();
        }
        if (format == 4) {
            return new CipherPacketRandomKey();
        }
        return new CipherPacket(format);
    }

    /** Reads a packet written by CipherPacket.build; fails on bytes too short for their header. */
    public static CipherPacket parse(byte[] bytes) {
        if (bytes == null || bytes.length < 8) {
            throw new IllegalArgumentException("cipher packet too short");
        }
        CipherPacket packet = create(bytes[0] & 255);
        packet.encryptType = bytes[1] & 255;
        packet.keyVersion = ((bytes[2] & 255) << 24) | ((bytes[3] & 255) << 16)
                | ((bytes[4] & 255) << 8) | (bytes[5] & 255);
        byte[] name = CipherPacket.readBytes(bytes, 6);
        packet.packageName = name == null ? "" : new String(name, StandardCharsets.UTF_8);
        int offset = packet.readExtra(bytes, CipherPacket.skipBytes(bytes, 6));
        if (offset > bytes.length) {
            throw new IllegalArgumentException("cipher packet too short");
        }
        packet.header = java.util.Arrays.copyOf(bytes, offset);
        packet.body = java.util.Arrays.copyOfRange(bytes, offset, bytes.length);
        packet.data = bytes;
        return packet;
    }
}
