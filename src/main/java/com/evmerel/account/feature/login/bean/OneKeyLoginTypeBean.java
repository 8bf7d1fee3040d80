/*
 * Mutable, Serializable state for one-key login: the chosen login type, SIM details, ICCID
 * credentials and fallback type and reason. The constructor seeds the credentials with "" and both
 * fallback fields with "0", so those getters start out non-null. assign copies all eight fields
 * from another instance, so the two objects match field for field afterwards.
 */
package com.evmerel.account.feature.login.bean;

import com.evmerel.account.base.bean.SimStateBean;

import java.io.Serializable;

public class OneKeyLoginTypeBean implements Serializable {
    /**
     * A new object has login type 0, which matches none of these constants until setLoginType is
     * called.
     */
    public static final int LOGIN_TYPE_ICCID = 1;
    public static final int LOGIN_TYPE_MNO_VERIFY = 3;
    public static final int LOGIN_TYPE_UP_SMS = 2;
    private String mCurrentIccid;
    private int mCurrentSimId;
    private String mFallbackReason;
    private String mIccidCredentials;
    private boolean mIsDoubleSim;
    private String mLoginFallbackType;
    private int mLoginType;
    /**
     * Java serialization needs this field's runtime class to implement Serializable when the field
     * is non-null, or it throws NotSerializableException.
     */
    private SimStateBean mSimStateBean;

    public OneKeyLoginTypeBean() {
        this.mIccidCredentials = "";
        this.mLoginFallbackType = "0";
        this.mFallbackReason = "0";
    }

    /**
     * A shallow copy: mSimStateBean ends up as the same reference in both objects, and passing
     * null throws NullPointerException on the first field read.
     */
    public void assign(OneKeyLoginTypeBean oneKeyLoginTypeBean) {
        this.mLoginType = oneKeyLoginTypeBean.mLoginType;
        this.mIccidCredentials = oneKeyLoginTypeBean.mIccidCredentials;
        this.mIsDoubleSim = oneKeyLoginTypeBean.mIsDoubleSim;
        this.mCurrentSimId = oneKeyLoginTypeBean.mCurrentSimId;
        this.mCurrentIccid = oneKeyLoginTypeBean.mCurrentIccid;
        this.mSimStateBean = oneKeyLoginTypeBean.mSimStateBean;
        this.mLoginFallbackType = oneKeyLoginTypeBean.mLoginFallbackType;
        this.mFallbackReason = oneKeyLoginTypeBean.mFallbackReason;
    }

    public String getCurrentIccid() {
        return this.mCurrentIccid;
    }

    public int getCurrentSimId() {
        return this.mCurrentSimId;
    }

    public String getFallbackReason() {
        return this.mFallbackReason;
    }

    public String getIccidCredentials() {
        return this.mIccidCredentials;
    }

    public String getLoginFallbackType() {
        return this.mLoginFallbackType;
    }

    public int getLoginType() {
        return this.mLoginType;
    }

    public SimStateBean getSimStateBean() {
        return this.mSimStateBean;
    }

    public boolean isDoubleSim() {
        return this.mIsDoubleSim;
    }

    public void setCurrentIccid(String currentIccid) {
        this.mCurrentIccid = currentIccid;
    }

    public void setCurrentSimId(int currentSimId) {
        this.mCurrentSimId = currentSimId;
    }

    public void setDoubleSim(boolean isDoubleSim) {
        this.mIsDoubleSim = isDoubleSim;
    }

    public void setFallbackReason(String fallbackReason) {
        this.mFallbackReason = fallbackReason;
    }

    public void setIccidCredentials(String iccidCredentials) {
        this.mIccidCredentials = iccidCredentials;
    }

    public void setLoginFallbackType(String loginFallbackType) {
        this.mLoginFallbackType = loginFallbackType;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setSimStateBean(SimStateBean simStateBean) {
        this.mSimStateBean = simStateBean;
    }
}
