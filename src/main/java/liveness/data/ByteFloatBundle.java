package liveness.data;

/**
 * Holds a byte array, a float array and a label string.
 */
public final class ByteFloatBundle {

    public final byte[] bytes;

    public final float[] floats;

    public final String label;

    /**
     * Keeps the passed arrays themselves, not copies, so later writes show through.
     */
    public ByteFloatBundle(byte[] bytes, float[] floats, String label) {
        this.bytes  = bytes;
        this.floats = floats;
        this.label  = label;
    }
}
