/*
 * Reads bit fields most significant bit first from a byte array. It keeps a cursor made of a byte
 * index plus a bit position (0 to 7) inside that byte. The caller's array is read in place, and
 * reading starts at its first bit.
 */
package app.qrcode;

/**
 * <p>
 * 精简版 BitSource — 提供 readBits 和 available 方法。
 *
 * </p>
 */
public final class BitSource {

    public final byte[] bytes;
    public int byteOffset;
    public int bitOffset;

    public BitSource(byte[] bytes) {
        this.bytes = bytes;
    }

    public int available() {
        return (this.bytes.length - this.byteOffset) * 8 - this.bitOffset;
    }

    public int readBits(int numBits) {
        // Rejects requests outside 1..32 or longer than what remains. A 32-bit read whose first
        // bit is 1 returns a negative int.
        if (numBits <= 0 || numBits > 32 || numBits > available()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }
        int result = 0;

        // First, read remainder from current byte
        if (this.bitOffset > 0) {
            // With bytes B4 FF, readBits(3) returns 101 = 5 and leaves bitOffset 3. A following
            // readBits(7) takes the last five bits, 10100, here and moves to the next byte. It
            // then reads that byte's top two bits, 11, below, giving 20 << 2 | 3 = 83.
            int bitsLeft = 8 - this.bitOffset;
            int toRead = numBits < bitsLeft ? numBits : bitsLeft;
            int bitsToNotRead = bitsLeft - toRead;
            int mask = (0xFF >> (8 - toRead)) << bitsToNotRead;
            // The byte is sign-extended, but the mask keeps only bits inside the low eight.
            result = (this.bytes[this.byteOffset] & mask) >> bitsToNotRead;
            numBits -= toRead;
            this.bitOffset += toRead;
            if (this.bitOffset == 8) {
                this.bitOffset = 0;
                this.byteOffset++;
            }
        }

        // Next read whole bytes
        if (numBits > 0) {
            while (numBits >= 8) {
                result = (result << 8) | (this.bytes[this.byteOffset] & 0xFF);
                this.byteOffset++;
                numBits -= 8;
            }

            // Now read partial byte from left side
            if (numBits > 0) {
                int bitsToNotRead = 8 - numBits;
                int mask = (0xFF >> bitsToNotRead) << bitsToNotRead;
                result = (result << numBits)
                    | ((this.bytes[this.byteOffset] & mask) >> bitsToNotRead);
                this.bitOffset += numBits;
            }
        }
        return result;
    }
}
