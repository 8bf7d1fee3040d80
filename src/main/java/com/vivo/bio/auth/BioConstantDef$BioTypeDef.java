package com.vivo.bio.auth;

/**
 * These are plain values, not bits. FACE is 2 here but 4 in the supported type definition.
 */
public enum BioConstantDef$BioTypeDef {
    NONE(0x00, "None"),
    FP(0x01, "Fingerprint"),
    FACE(0x02, "Face");

    int mValue;
    String mDisc;

    BioConstantDef$BioTypeDef(int value, String disc){
        mValue = value;
        mDisc = disc;
    }

    public int value(){
        return mValue;
    }

    public String disc(){
        return mDisc;
    }

    /**
     * Unknown values map to NONE, so NONE and an unrecognised value cannot be told apart.
     */
    public static BioConstantDef$BioTypeDef get(int value){
        BioConstantDef$BioTypeDef[] values = BioConstantDef$BioTypeDef.values();
        for(BioConstantDef$BioTypeDef def: values){
            if(def.value() == value){
                return def;
            }
        }
        return NONE;
    }
}
