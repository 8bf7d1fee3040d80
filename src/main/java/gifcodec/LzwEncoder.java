package gifcodec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a frame's palette indexes with GIF's variable-length LZW (codes of up to 12 bits)
 * and writes them in data sub-blocks of at most 255 bytes.
 */
public final class LzwEncoder {
    private static final int MAX_BITS = 12;
    private static final int MAX_CODES = 1 << MAX_BITS;

    public int width;
    public int height;
    public byte[] pixels;
    public int initCodeSize;
    /** The string table: the key (pixel, prefix code) of each slot, -1 when empty. */
    public int[] hashTable;
    /** The code given to the string in the same slot of hashTable. */
    public int[] codeTable;
    public int freeEntry;
    public boolean clearFlag;
    public int bitAccumulator;
    public int bitCount;
    /** masks[n] keeps the low n bits. */
    public int[] masks;
    /** The bytes of the sub-block being filled. */
    public byte[] packet;

    private int packetCount;
    private int bits;
    private int initBits;
    private int maxCode;
    private int clearCode;
    private int eofCode;
    private int nextPixel;

    /** Writes the frame's image data: the minimum code size, the coded pixels and the terminator. */
    public void encode(OutputStream os) throws IOException {
        os.write(initCodeSize);
        nextPixel = 0;
        packetCount = 0;
        compress(initCodeSize + 1, os);
        os.write(0);
    }

    private void compress(int startBits, OutputStream os) throws IOException {
        initBits = startBits;
        bits = startBits;
        maxCode = (1 << bits) - 1;
        clearCode = 1 << (startBits - 1);
        eofCode = clearCode + 1;
        freeEntry = clearCode + 2;
        clearFlag = false;
        resetTable();
        output(clearCode, os);
        int total = Math.min(pixels.length, width * height);
        if (total > 0) {
            int prefix = pixels[nextPixel++] & 0xff;
            while (nextPixel < total) {
                int c = pixels[nextPixel++] & 0xff;
                int key = (c << MAX_BITS) + prefix;
                int slot = findSlot(key, c, prefix);
                if (hashTable[slot] == key) {
                    prefix = codeTable[slot];
                    continue;
                }
                output(prefix, os);
                prefix = c;
                if (freeEntry < MAX_CODES) {
                    codeTable[slot] = freeEntry++;
                    hashTable[slot] = key;
                } else {
                    resetTable();
                    freeEntry = clearCode + 2;
                    clearFlag = true;
                    output(clearCode, os);
                }
            }
            output(prefix, os);
        }
        output(eofCode, os);
        while (bitCount > 0) {
            addByte((byte) (bitAccumulator & 0xff), os);
            bitAccumulator >>= 8;
            bitCount -= 8;
        }
        bitCount = 0;
        bitAccumulator = 0;
        flushPacket(os);
    }

    /** The slot holding key, or the empty slot where it would go (open addressing). */
    private int findSlot(int key, int c, int prefix) {
        int size = hashTable.length;
        int slot = ((c << 4) ^ prefix) % size;
        int step = slot == 0 ? 1 : size - slot;
        while (hashTable[slot] >= 0 && hashTable[slot] != key) {
            slot -= step;
            if (slot < 0) {
                slot += size;
            }
        }
        return slot;
    }

    private void resetTable() {
        for (int i = 0; i < hashTable.length; i++) {
            hashTable[i] = -1;
        }
    }

    /** Appends a code of the current width; widens the codes once the table outgrows them. */
    private void output(int code, OutputStream os) throws IOException {
        bitAccumulator &= masks[bitCount];
        bitAccumulator = bitCount > 0 ? bitAccumulator | (code << bitCount) : code;
        bitCount += bits;
        while (bitCount >= 8) {
            addByte((byte) (bitAccumulator & 0xff), os);
            bitAccumulator >>= 8;
            bitCount -= 8;
        }
        if (clearFlag) {
            bits = initBits;
            maxCode = (1 << bits) - 1;
            clearFlag = false;
        } else if (freeEntry > maxCode && bits < MAX_BITS) {
            bits++;
            maxCode = (1 << bits) - 1;
        }
    }

    private void addByte(byte b, OutputStream os) throws IOException {
        packet[packetCount++] = b;
        if (packetCount >= 255) {
            flushPacket(os);
        }
    }

    private void flushPacket(OutputStream os) throws IOException {
        if (packetCount > 0) {
            os.write(packetCount);
            os.write(packet, 0, packetCount);
            packetCount = 0;
        }
    }
}
