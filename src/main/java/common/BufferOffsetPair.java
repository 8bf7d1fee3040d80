package common;

/**
 * A buffer read from a file together with the file offset it was read at.
 */
public final class BufferOffsetPair<A, B> {

    public final A first;
    public final B second;

    public BufferOffsetPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
