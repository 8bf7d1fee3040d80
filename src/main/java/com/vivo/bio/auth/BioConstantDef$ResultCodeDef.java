package com.vivo.bio.auth;

/**
 * Every error shares the prefix 0x50A0000 plus a sequential index, so 0x50A001C is
 * ERR_AUTH_TIMEOUT. SUCCESS alone is 0. The description becomes the exception message.
 */
public enum BioConstantDef$ResultCodeDef {
    SUCCESS(0, "Success"),
    ERR_UNKNOWN(0x50A0001, "Unkown error"),
    ERR_BAD_PARAM(0x50A0002, "Invalid parameter"),
    ERR_UNKNOWN_CMD(0x50A0003, "Command undefined"),
    ERR_BUF_TOO_SHORT(0x50A0004, "Shared memory not enough"),
    ERR_OUT_OF_MEM(0x50A0005, "Allocated memory in tee failed"),
    ERR_HASH(0x50A0006, "Calculate hash256 failed"),
    ERR_SIGN(0x50A0007, "Sign data failed"),
    ERR_KEY_GEN(0x50A0008, "Generate asymmetric key failed"),
    ERR_READ(0x50A0009, "Read storaged data failed"),
    ERR_WRITE(0x50A000A, "Write storaged data failed"),
    ERR_ERASE(0x50A000B, "Erase storaged data failed"),
    ERR_GEN_RESPONSE(0x50A000C, "Generate response data failed"),
    ERR_GET_DEVICEID(0x50A000D, "Get device id failed"),
    ERR_BIO_AUTH(0x50A000E, "Get authentication result failed"),
    ERR_LOAD_ATTK(0x50A000F, "Load attestation key failed"),
    ERR_LOAD_UNIQUE_ID(0x50A0010, "Load unique id failed"),
    ERR_STR_DAMAGE(0x50A0011, "Storage data damage"),
    ERR_PARAM_NOT_CONTAINED(0x50A0012, "Parameter is not contained in response"),
    ERR_NO_RESPONSE(0x50A0013, "No response"),
    ERR_BIO_TYPE_SUPPORTED(0x50A0014, "Bio type not supported"),
    ERR_BIO_SESSION_ID(0x50A0015, "Session Id invalid"),
    ERR_GEN_KDF(0x50A0016, "Generate key failed"),
    ERR_CIPHER(0x50A0017, "Setting Cipher failed"),
    ERR_ENCRYPT(0x50A0018, "Encrypt data failed"),
    ERR_DECRYPT(0x50A0019, "Decrypt data failed"),
    ERR_NO_FILE(0x50A001A, "No file found"),
    ERR_SESSION_NOT_MATCH(0x50A001B, "Session id not match"),
    ERR_AUTH_TIMEOUT(0x50A001C, "Session time out");

    int mValue;
    String mDisc;

    BioConstantDef$ResultCodeDef(int value, String disc) {
        mValue = value;
        mDisc = disc;
    }

    public int value() {
        return mValue;
    }

    public String disc() {
        return mDisc;
    }

    /**
     * Unknown codes map to ERR_PARAM_NOT_CONTAINED, not ERR_UNKNOWN, so an unrecognised code is
     * reported as a missing parameter.
     */
    public static BioConstantDef$ResultCodeDef get(int value) {
        BioConstantDef$ResultCodeDef[] values = BioConstantDef$ResultCodeDef.values();
        for (BioConstantDef$ResultCodeDef def : values) {
            if (def.value() == value) {
                return def;
            }
        }
        return ERR_PARAM_NOT_CONTAINED;
    }
}
