package codec;

/**
 * State of a streaming decode: the output buffer with its write and read positions, and the bits
 * read but not yet written out.
 */
public final class DigestState {

    private DigestState() {
    }

    /** Output of a DigestEngine run; bytes from readPos up to pos are ready to be read. */
    public static final class DigestOutput {

        public byte[] buffer;
        public int pos;
        public int readPos;
        /** Bits read from the input and not yet written out. */
        long bitWorkArea;
        /** How many of the bits in bitWorkArea are valid. */
        int bitCount;
        /** Whether the end of the input (or padding) was reached. */
        boolean eof;
    }
}
