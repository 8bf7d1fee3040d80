/*
 * Holds one SIM's slot id, ICCID and IMS phone number, set once by the constructor; no method
 * changes them afterwards.
 */
package com.evmerel.account.base.bean;

/**
 * 注册的主副卡iccID信息类
 */
public class IccIdRegisterBean {

    private String mIccId;
    private String mImsPhoneNum;
    private int mSimId;

    /**
     * Takes the phone number first and the ICCID last, which is not the field order.
     */
    public IccIdRegisterBean(String imsPhoneNum, int simId, String iccid) {
        mImsPhoneNum = imsPhoneNum;
        mSimId = simId;
        mIccId = iccid;
    }

    public final String getIccId() {
        return mIccId;
    }

    public final String getImsPhoneNum() {
        return mImsPhoneNum;
    }

    public final int getSimId() {
        return mSimId;
    }
}
