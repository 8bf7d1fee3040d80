package com.vivo.bio.auth;

/**
 * Values run in sequence from 1 to 3, unlike the public key encoding bits.
 */
public enum BioConstantDef$SignAlgDef {
    NONE(0x00),
    SECP256K1_ECDSA_SHA256_DER(0x01),
    SECP256R1_ECDSA_SHA256_DER(0x02),
    RSASSA_PSS_SHA256_DER(0x03);

    int mValue;

    BioConstantDef$SignAlgDef(int value){
        mValue = value;
    }

    public int value(){
        return mValue;
    }

    /**
     * Unknown values map to NONE, so NONE and an unrecognised value cannot be told apart.
     */
    public static BioConstantDef$SignAlgDef get(int value){
        BioConstantDef$SignAlgDef[] values = BioConstantDef$SignAlgDef.values();

        for(BioConstantDef$SignAlgDef def : values){
            if(def.value() == value){
                return def;
            }
        }

        return NONE;
    }
}
