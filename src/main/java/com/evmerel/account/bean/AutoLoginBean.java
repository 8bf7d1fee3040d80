/*
 * Holds one auto-login record that links a child openid and user id with a father openid and
 * token, through plain getters and setters. It has no Gson annotations; mId starts at 0 and every
 * string field starts null.
 */
package com.evmerel.account.bean;

public class AutoLoginBean {
    private String mChildOpenid;
    private String mChildUserid;
    private String mFatherOpenid;
    private String mFatherVivotoken;
    private int mId;

    public String getChildOpenid() {
        return this.mChildOpenid;
    }

    public String getChildUserid() {
        return this.mChildUserid;
    }

    public String getFatherOpenid() {
        return this.mFatherOpenid;
    }

    public String getFatherVivotoken() {
        return this.mFatherVivotoken;
    }

    public int getId() {
        return this.mId;
    }

    public void setChildOpenid(String childOpenid) {
        this.mChildOpenid = childOpenid;
    }

    public void setChildUserid(String childUserid) {
        this.mChildUserid = childUserid;
    }

    public void setFatherOpenid(String fatherOpenid) {
        this.mFatherOpenid = fatherOpenid;
    }

    public void setFatherVivotoken(String fatherVivotoken) {
        this.mFatherVivotoken = fatherVivotoken;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Quotes each string field, so a null field prints as 'null' inside quotes.
     */
    public String toString() {
        return "AutoLoginBean{mId=" + this.mId + ", mChildOpenid='" + this.mChildOpenid + '\'' + ", mChildUserid='" + this.mChildUserid + '\'' + ", mFatherOpenid='" + this.mFatherOpenid + '\'' + ", mFatherVivotoken='" + this.mFatherVivotoken + "'}";
    }
}
