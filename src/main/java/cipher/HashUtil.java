package cipher;

import codec.HexCodec;

/**
 * Text forms of hashes.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /** Lower-case hex of a hash; null gives null. */
    public static String format(byte[] hash) {
        return HexCodec.toHex(hash);
    }
}
