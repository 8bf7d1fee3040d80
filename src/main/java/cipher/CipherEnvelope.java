package cipher;

import packet.CipherPacket;
import packet.CipherPacketFactory;

/**
 * A cipher packet read back: its encrypt type, key version, package name (key tag) and body.
 */
public class CipherEnvelope {
    public int format;
    public int encryptType;
    public int keyVersion;
    public String packageName = "";
    public byte[] body = new byte[0];

    /** Reads a packet; bytes that are no packet give an envelope with no body. */
    public static CipherEnvelope parse(byte[] bytes) {
        CipherEnvelope envelope = new CipherEnvelope();
        try {
            CipherPacket packet = CipherPacketFactory.parse(bytes);
            envelope.format = packet.format;
            envelope.encryptType = packet.encryptType;
            envelope.keyVersion = packet.keyVersion;
            envelope.packageName = packet.packageName;
            envelope.body = packet.body;
        } catch (RuntimeException e) {
            // not a packet: nothing to read
        }
        return envelope;
    }

    /** The cipher mode the packet was made in: 3 (soft) for the soft key tags, else 2 (TEE). */
    public int getMode() {
        return packageName.startsWith("jnisgmain") ? 3 : 2;
    }

    /** A key version as it is written in the logs. */
    public static String envToString(int version) {
        return "v" + version;
    }

    @Override
    public String toString() {
        return "{format=" + format + ", type=" + encryptType + ", kv=" + keyVersion + ", mode=" + getMode()
                + ", tag=" + packageName + ", length=" + body.length + "}";
    }
}
