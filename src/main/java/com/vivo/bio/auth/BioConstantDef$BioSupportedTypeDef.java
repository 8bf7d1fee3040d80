package com.vivo.bio.auth;

/**
 * Each value is a single bit (1, 2, 4), so several supported types can share one int.
 */
public enum BioConstantDef$BioSupportedTypeDef {
    NONE(0x00, "None"),
    FP(0x01, "Fingerprint"),
    UDFP(0x02, "UDFP"),
    FACE(0x04, "FACE");

    int mValue;
    String mDisc;

    BioConstantDef$BioSupportedTypeDef(int value, String disc){
        mValue = value;
        mDisc = disc;
    }

    public int value(){
        return mValue;
    }

    public String disc(){
        return mDisc;
    }
}
