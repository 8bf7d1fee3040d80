package com.vivo.bio.auth;

/**
 * Tag values run from 0xA01 to 0xA0E, then jump to 0xA11 through 0xA13.
 */
public enum BioConstantDef$ParamTagDef {
    NONE(0x00),
    CHALLENGE(0xA01),
    DEVID(0xA02),
    MODEL(0xA03),
    DRESV(0xA04),
    UNIQUE_ID(0xA05),
    SIGN_ALG_TYPE(0xA06),
    SIGNATURE(0xA07),
    TOKEN(0xA08),
    STATUS(0xA09),
    BIOTYPE(0xA0A),
    AK_ALG_ENCODE_TYPE(0xA0B),
    AK(0xA0C),
    BIO_ID(0xA0D),
    SESSION_ID(0xA0E),
    ATTK(0xA11),
    PARAM(0xA12),
    SIGNINFO(0xA13);

    int mValue;

    BioConstantDef$ParamTagDef(int value){
        mValue = value;
    }

    public int value(){
        return mValue;
    }

    /**
     * Linear scan over all tags. Unknown values, including 0xA0F and 0xA10, map to NONE.
     */
    public static BioConstantDef$ParamTagDef get(int value){
        BioConstantDef$ParamTagDef[] values = BioConstantDef$ParamTagDef.values();
        for(BioConstantDef$ParamTagDef def: values){
            if(def.value() == value){
                return def;
            }
        }

        return NONE;
    }
}
