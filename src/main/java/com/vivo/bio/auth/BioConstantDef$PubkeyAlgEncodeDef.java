package com.vivo.bio.auth;

/**
 * Values 1, 2 and 4 are single bits, unlike the sequential signing algorithm values.
 */
public enum BioConstantDef$PubkeyAlgEncodeDef {
    NONE(0x00),
    SECP256K1_ECDSA_DER(0x01),
    SECP256R1_ECDSA_DER(0x02),
    RSA_2048_DER(0x04);

    int mValue;

    BioConstantDef$PubkeyAlgEncodeDef(int value){
        mValue = value;
    }

    public int value(){
        return mValue;
    }
}
