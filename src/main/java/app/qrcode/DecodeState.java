/*
 * A mutable holder for one decode of a binarized image. data starts as one empty array shared by
 * all instances, and runCounts as 32 zeroed counters.
 */
package app.qrcode;

import com.google.zxing.BinaryBitmap;

public final class DecodeState {

    public static final byte[] emptyBytes = new byte[0];

    public final BinaryBitmap image;
    public byte[] data;
    public final int[] runCounts;

    public DecodeState(BinaryBitmap image) {
        this.image = image;
        this.data = emptyBytes;
        this.runCounts = new int[32];
    }

}
