package bitmap;

/**
 * Big-endian number reading of the security key protocol headers.
 */
public final class BitmapProvider {

    private BitmapProvider() {
    }

    /** Reads the bytes (1 to 4) as a big-endian int, each byte unsigned. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 255);
        }
        return value;
    }

    /** Reads the bytes (1 to 8) as a big-endian long, each byte unsigned. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 255);
        }
        return value;
    }
}
