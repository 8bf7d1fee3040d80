/*
 * Groups a phone number, a sim id and an ICC id given together to the only constructor, so all
 * three must be known when the object is created. The setters can replace any of them later. The
 * class has no Gson annotations, so it is built in code rather than parsed.
 */
package com.evmerel.account.bean;

public class IccIdRegisterBean {
    private String mImsPhoneNum;
    private int mSimId;
    private String mIccId;

    public IccIdRegisterBean(String pImsPhoneNum, int pSimId, String pIccId) {
        mImsPhoneNum = pImsPhoneNum;
        mSimId = pSimId;
        mIccId = pIccId;
    }

    public String getIccId() {
        return mIccId;
    }

    public String getImsPhoneNum() {
        return mImsPhoneNum;
    }

    public int getSimId() {
        return mSimId;
    }

    public void setIccId(String pIccId) {
        mIccId = pIccId;
    }

    public void setImsPhoneNum(String pImsPhoneNum) {
        mImsPhoneNum = pImsPhoneNum;
    }

    public void setSimId(int pSimId) {
        mSimId = pSimId;
    }
}
