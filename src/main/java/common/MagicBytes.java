package common;

/**
 * The 8-byte marker that ends an APK whose zip comment carries a channel text block.
 */
public final class MagicBytes {

    /** The marker's bytes; the packaging tool's value is not in the tree, any fixed 8 bytes serve. */
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'I', 'N', 'F', 'O'};

    private MagicBytes() {
    }
}
