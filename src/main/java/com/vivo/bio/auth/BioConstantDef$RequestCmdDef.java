package com.vivo.bio.auth;

/**
 * Command values run in sequence from 0x8050001 to 0x8050009.
 */
public enum BioConstantDef$RequestCmdDef {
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

    BioConstantDef$RequestCmdDef(int value){
        mValue = value;
    }

    /**
     * Unknown values map to NONE, which is also the value of 0.
     */
    public static BioConstantDef$RequestCmdDef get(int value){
        BioConstantDef$RequestCmdDef[] values = BioConstantDef$RequestCmdDef.values();
        for(BioConstantDef$RequestCmdDef def : values){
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
