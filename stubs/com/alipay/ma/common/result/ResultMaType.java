/*
 * Stand-in for the Alipay barcode engine (com.alipay.ma, an Android SDK not served here): the kinds
 * of scan result, each with the decode type and sub type it stands for.
 */
package com.alipay.ma.common.result;

public enum ResultMaType {
    PRODUCT(0, 0),
    QR(1, 0),
    TB_ANTI_FAKE(1, 0),
    EXPRESS(2, 0),
    MEDICINE(2, 0),
    DM(1024, 0),
    PDF417(2048, 0),
    ARCODE(65536, 0),
    NARROW(131072, 0);

    private final int type;
    private final int discernType;

    ResultMaType(int type, int discernType) {
        this.type = type;
        this.discernType = discernType;
    }

    public int getType() {
        return type;
    }

    public int getDiscernType() {
        return discernType;
    }
}
