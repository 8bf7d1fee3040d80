package packet;

import java.io.ByteArrayOutputStream;

/**
 * A cipher packet made with the fixed key (format 3): the header also carries the IV.
 */
public class CipherPacketFixedKey extends CipherPacket {
    public byte[] iv;

    public CipherPacketFixedKey() {
        super(3);
    }

    @Override
    protected void writeExtra(ByteArrayOutputStream out) {
        writeBytes(out, iv);
    }

    @Override
    protected int readExtra(byte[] packet, int offset) {
        iv = readBytes(packet, offset);
        return skipBytes(packet, offset);
    }
}
