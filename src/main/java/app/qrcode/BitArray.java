/*
 * A growable sequence of bits packed into 32-bit words, with bit i in word i/32 at position i mod
 * 32, counted from the low end. Bits are only added at the end, either singly or as the low bits
 * of an int taken most significant first. They are read back by index.
 */
package app.qrcode;

import java.util.Arrays;

/**
 * <p>
 * 精简版 BitArray — 提供位的追加与读取方法。
 *
 * </p>
 */
public final class BitArray implements Cloneable {
    public int[] bits;
    public int size = 0;

    public BitArray() {
        this.bits = new int[1];
    }

    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            // Only set bits need writing, because new words start as zero; a false bit just
            // advances size.
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + numBits);
        // For example, appendBits(5, 3) appends 1, 0, 1, and numBits 0 appends nothing.
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    public void ensureCapacity(int numSize) {
        // bits.length << 5 is the capacity in bits. Growth is to exactly the words needed: 33 bits
        // gives 2 words.
        if (numSize > bits.length << 5) {
            int[] newBits = new int[(numSize + 31) / 32];
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            this.bits = newBits;
        }
    }

    public boolean get(int i) {
        // Checks only the array bounds, not size.
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public int getSizeInBytes() {
        return (size + 7) / 8;
    }

    @Override
    public Object clone() {
        // Uses the storage-less constructor so no throwaway array is allocated before the copy.
        BitArray copy = new BitArray(0);
        copy.bits = bits.clone();
        copy.size = size;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        // Compares whole word arrays, so the same bits held in arrays of different lengths are not
        // equal.
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            // A space precedes every group of eight, the first group included. Ten bits 1111111101
            // print as " XXXXXXXX .X".
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }

    // Leaves the bit storage unset; the caller fills it in
    public BitArray(int ignored) {
    }
}
