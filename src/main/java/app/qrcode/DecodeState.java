package app.qrcode;

import com.google.zxing.c_2;

public final class DecodeState {

    public static final byte[] emptyBytes = new byte[0];

    public final c_2 image;
    public byte[] data;
    public final int[] runCounts;

    public DecodeState(c_2 image) {
        this.image = image;
        // A shared empty array: callers replace data and must never write into it.
        this.data = emptyBytes;
        this.runCounts = new int[32];
    }

}
