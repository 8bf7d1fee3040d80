/*
 * Describes how a one-key login is to be made: which of the two type codes applies, the ICCID
 * credential string, the current ICCID, whether two SIMs are present and a SimStateBean. The
 * degrade type and reason are strings that start at "0" under both constructors and change only
 * through their setters.
 */
package com.evmerel.account.bean;

import com.evmerel.account.base.bean.SimStateBean;

public class OneKeyLoginTypeBean {

    /**
     * Type codes stored in mLoginType; the no-arg constructor leaves that field at 0, which
     * matches neither code.
     */
    public static final int LOGIN_TYPE_ICCID = 1;
    public static final int LOGIN_TYPE_UP_SMS = 2;
    private int mLoginType;
    /**
     * Stays an empty string only with the no-arg constructor; the full constructor stores whatever
     * it is passed, null included.
     */
    private String mIccidCredentials = "";
    private String mCurrentIccid;
    private boolean mIsDoubleSim;
    private SimStateBean mSimStateBean;

    private String mLoginDegradeType = "0";
    private String mDegradeReason = "0";


    public OneKeyLoginTypeBean() {
    }

    /**
     * Sets five fields; the two degrade fields keep their "0" defaults.
     */
    public OneKeyLoginTypeBean(String currentIccid, int loginType, String iccidCredentials, boolean isDoubleSim, SimStateBean simStateBean) {
        mCurrentIccid = currentIccid;
        mLoginType = loginType;
        mIccidCredentials = iccidCredentials;
        mIsDoubleSim = isDoubleSim;
        mSimStateBean = simStateBean;
    }

    public String getCurrentIccid() {
        return mCurrentIccid;
    }

    public String getDegradeReason() {
        return mDegradeReason;
    }

    public String getIccidCredentials() {
        return mIccidCredentials;
    }

    public String getLoginDegradeType() {
        return mLoginDegradeType;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public SimStateBean getSimStateBean() {
        return mSimStateBean;
    }

    public boolean isDoubleSim() {
        return mIsDoubleSim;
    }

    public void setCurrentIccid(String currentIccid) {
        mCurrentIccid = currentIccid;
    }

    public void setDegradeReason(String degradeReason) {
        mDegradeReason = degradeReason;
    }

    public void setDoubleSim(boolean isDoubleSim) {
        mIsDoubleSim = isDoubleSim;
    }

    public void setIccidCredentials(String iccidCredentials) {
        mIccidCredentials = iccidCredentials;
    }

    public void setLoginDegradeType(String loginDegradeType) {
        mLoginDegradeType = loginDegradeType;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public void setSimStateBean(SimStateBean simStateBean) {
        mSimStateBean = simStateBean;
    }
}
