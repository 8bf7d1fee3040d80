/*
 * Holds the numeric codes of the biometric authentication protocol as nested enums, each constant
 * carrying an int value and, for some, a text description. Most enums have a static get that turns
 * a raw int back into its constant by scanning values() in declaration order and returning the
 * first match. When nothing matches, get returns a fixed default constant rather than null. The
 * enums share no state, and nothing needs to be called in any order.
 */
package com.vivo.bio.auth;

/**
 * Constants of the biometric authentication protocol.
 */
public final class BioConstantDef {

    private BioConstantDef() {
    }

    /**
     * Each constant other than NONE has its own single bit (0x01, 0x02, 0x04). There is no get
     * here, so a raw value cannot be turned back into a constant through this enum.
     */
    public enum BioSupportedTypeDef {
        NONE(0x00, "None"),
        FP(0x01, "Fingerprint"),
        UDFP(0x02, "UDFP"),
        FACE(0x04, "FACE");

        int mValue;
        String mDisc;

        BioSupportedTypeDef(int value, String disc){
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

    /**
     * These numbers differ from BioSupportedTypeDef's: FACE is 0x02 here but 0x04 there, and 0x02
     * there is UDFP. A constant of one enum must not be converted to the other by its value.
     */
    public enum BioTypeDef {
        NONE(0x00, "None"),
        FP(0x01, "Fingerprint"),
        FACE(0x02, "Face");

        int mValue;
        String mDisc;

        BioTypeDef(int value, String disc){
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
         * Scans the constants in declaration order. No two share a value, so at most one can
         * match; for example get(0x02) gives FACE, while get(0x04) matches nothing and gives NONE.
         */
        public static BioTypeDef get(int value){
            BioTypeDef[] values = BioTypeDef.values();
            for(BioTypeDef def: values){
                if(def.value() == value){
                    return def;
                }
            }
            return NONE;
        }
    }

    /**
     * The tags run from 0xA01 to 0xA0E and then jump to 0xA11; 0xA0F and 0xA10 have no constant.
     */
    public enum ParamTagDef {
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

        ParamTagDef(int value){
            mValue = value;
        }

        public int value(){
            return mValue;
        }

        /**
         * An unlisted tag, such as 0xA0F, falls through the loop and comes back as NONE, the same
         * as get(0).
         */
        public static ParamTagDef get(int value){
            ParamTagDef[] values = ParamTagDef.values();
            for(ParamTagDef def: values){
                if(def.value() == value){
                    return def;
                }
            }

            return NONE;
        }
    }

    /**
     * Unlike the other enums with plain values, this one has only value() and no get lookup.
     */
    public enum PubkeyAlgEncodeDef {
        NONE(0x00),
        SECP256K1_ECDSA_DER(0x01),
        SECP256R1_ECDSA_DER(0x02),
        RSA_2048_DER(0x04);

        int mValue;

        PubkeyAlgEncodeDef(int value){
            mValue = value;
        }

        public int value(){
            return mValue;
        }
    }

    /**
     * The command values run in steps of one from 0x8050001 to 0x8050009, with NONE as 0.
     */
    public enum RequestCmdDef {
        NONE(0x00),
        GET_DEVICE_ID(0x8050001),
        GET_STATUS(0x8050002),
        REGISTER(0x8050003),
        AUTHENTICATE(0x8050004),
        DEREGISTER(0x8050005),
        SUPPORTED(0x8050006),
        GET_ATTK(0x8050007),
        REGISTER_PRESS_TEST(0x8050008),
        AUTHENTICATE_PRESS_TEST(0x8050009);

        int mValue;

        RequestCmdDef(int value){
            mValue = value;
        }

        /**
         * A value outside the listed commands gives NONE, so callers should check for NONE before
         * sending or dispatching.
         */
        public static RequestCmdDef get(int value){
            RequestCmdDef[] values = RequestCmdDef.values();
            for(RequestCmdDef def : values){
                if(def.value() == value){
                    return def;
                }
            }
            return NONE;
        }

        public int value(){
            return mValue;
        }
    }

    /**
     * SUCCESS is 0, and the error codes count up in steps of one from 0x50A0001 to 0x50A001C. Each
     * one carries a description for logs.
     */
    public enum ResultCodeDef {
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

        ResultCodeDef(int value, String disc) {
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
         * Unknown codes map to ERR_UNKNOWN.
         */
        public static ResultCodeDef get(int value) {
            // Because the fallback is ERR_UNKNOWN rather than NONE, an unlisted code such as
            // 0x50A0020 looks the same as a real 0x50A0001 once mapped. Keep the raw int wherever
            // the exact code matters.
            ResultCodeDef[] values = ResultCodeDef.values();
            for (ResultCodeDef def : values) {
                if (def.value() == value) {
                    return def;
                }
            }
            return ERR_UNKNOWN;
        }
    }

    /**
     * The values are 0 to 3 in steps of one, so unlike BioSupportedTypeDef they are not bit flags.
     */
    public enum SignAlgDef {
        NONE(0x00),
        SECP256K1_ECDSA_SHA256_DER(0x01),
        SECP256R1_ECDSA_SHA256_DER(0x02),
        RSASSA_PSS_SHA256_DER(0x03);

        int mValue;

        SignAlgDef(int value){
            mValue = value;
        }

        public int value(){
            return mValue;
        }

        /**
         * A value above 3 or below 0 matches no constant and comes back as NONE.
         */
        public static SignAlgDef get(int value){
            SignAlgDef[] values = SignAlgDef.values();

            for(SignAlgDef def : values){
                if(def.value() == value){
                    return def;
                }
            }

            return NONE;
        }
    }
}
