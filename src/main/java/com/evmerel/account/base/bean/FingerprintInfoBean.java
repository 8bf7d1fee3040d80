/*
 * Plain mutable record with an int id and several string values, including a bio key, a last login
 * time, a switch and a finger id list. Each is set and read through final setters and getters.
 * Nothing is parsed or checked, so a getter returns the last value set or the initial one.
 */
package com.evmerel.account.base.bean;

public class FingerprintInfoBean {
    private int mId;
    private String mPhonenum;
    private String mEmail;
    private String mBioKey;
    private String mOpenid;
    private String mName;
    private String mLastLoginTime;
    /**
     * Held as a string, not a boolean, as is the switch below.
     */
    private String mHasModifyNickname;
    /**
     * Starts as "0", so getSwitch returns "0" until setSwitch runs.
     */
    private String mSwitch = "0";
    /**
     * Starts as an empty string rather than null. The ids are kept as one string, so any splitting
     * is left to callers.
     */
    private String mFingerIdList = "";

    public final String getBioKey() {
        return this.mBioKey;
    }

    public final String getEmail() {
        return this.mEmail;
    }

    public final String getFingerIdList() {
        return this.mFingerIdList;
    }

    public final String getHasModifyNickname() {
        return this.mHasModifyNickname;
    }

    public final int getId() {
        return this.mId;
    }

    public final String getLastLoginTime() {
        return this.mLastLoginTime;
    }

    public final String getName() {
        return this.mName;
    }

    public final String getOpenid() {
        return this.mOpenid;
    }

    public final String getPhonenum() {
        return this.mPhonenum;
    }

    public final String getSwitch() {
        return this.mSwitch;
    }

    public final void setBioKey(String str) {
        this.mBioKey = str;
    }

    public final void setEmail(String str) {
        this.mEmail = str;
    }

    public final void setFingerIdList(String str) {
        this.mFingerIdList = str;
    }

    public final void setHasModifyNickname(String str) {
        this.mHasModifyNickname = str;
    }

    public final void setId(int i) {
        this.mId = i;
    }

    public final void setLastLoginTime(String str) {
        this.mLastLoginTime = str;
    }

    public final void setName(String str) {
        this.mName = str;
    }

    public final void setOpenid(String str) {
        this.mOpenid = str;
    }

    public final void setPhonenum(String str) {
        this.mPhonenum = str;
    }

    public final void setSwitch(String str) {
        this.mSwitch = str;
    }
}
