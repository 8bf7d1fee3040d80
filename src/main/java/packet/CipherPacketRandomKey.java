package packet;

import java.io.ByteArrayOutputStream;

/**
 * A cipher packet made with a random key (format 4): the header also carries the IV, the
 * additional data, the GCM tag and the sender's ECC public key.
 */
public class CipherPacketRandomKey extends CipherPacket {
    public byte[] iv;
    public byte[] additionalData;
    public byte[] galoisMac;
    public byte[] eccPublicKey;

    public CipherPacketRandomKey() {
        super(4);
    }

    @Override
    protected void writeExtra(ByteArrayOutputStream out) {
        writeBytes(out, iv);
        writeBytes(out, additionalData);
        writeBytes(out, galoisMac);
        writeBytes(out, eccPublicKey);
    }

    @Override
    protected int readExtra(byte[] packet, int offset) {
        iv = readBytes(packet, offset);
        offset = skipBytes(packet, offset);
        additionalData = readBytes(packet, offset);
        offset = skipBytes(packet, offset);
        galoisMac = readBytes(packet, offset);
        offset = skipBytes(packet, offset);
        eccPublicKey = readBytes(packet, offset);
        return skipBytes(packet, offset);
    }
}
