/*
 * Stand-in for the Alipay barcode engine (com.alipay.ma, an Android SDK not served here): a decoded
 * code: its kind (0 product barcode, 1 QR code, 1024 Data Matrix, 2048 PDF417), sub kind and text.
 */
package com.alipay.ma.decode;

public final class DecodeResult {
    public final int type;
    public final int subType;
    public final String strCode;

    public DecodeResult(int type, int subType, String strCode) {
        this.type = type;
        this.subType = subType;
        this.strCode = strCode;
    }
}
