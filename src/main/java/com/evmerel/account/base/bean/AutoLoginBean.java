/*
 * Holds one auto-login record that links a child account's open id and user id to a father
 * account's open id and token, plus a numeric id. Values are filled through setters after the
 * no-arg constructor. The id can be set but has no getter, so it shows up only in toString.
 */
package com.evmerel.account.base.bean;

public class AutoLoginBean {
    /**
     * Remains 0 until setId is called.
     */
    private int mId;
    private String mChildOpenid;
    private String mChildUserid;
    private String mFatherOpenid;
    private String mFatherVivotoken;

    public AutoLoginBean() {
        super();
    }

    public final String getChildOpenid() {
        return mChildOpenid;
    }

    public final String getChildUserid() {
        return mChildUserid;
    }

    public final String getFatherOpenid() {
        return mFatherOpenid;
    }

    public final String getFatherVivotoken() {
        return mFatherVivotoken;
    }

    public final void setChildOpenid(String mChildOpenid) {
        this.mChildOpenid = mChildOpenid;
    }

    public final void setChildUserid(String mChildUserid) {
        this.mChildUserid = mChildUserid;
    }

    public final void setFatherOpenid(String mFatherOpenid) {
        this.mFatherOpenid = mFatherOpenid;
    }

    public final void setFatherVivotoken(String mFatherVivotoken) {
        this.mFatherVivotoken = mFatherVivotoken;
    }

    public final void setId(int id) {
        this.mId = id;
    }

    @Override
    public final String toString() {
        // Lists all five fields. Null strings appear as 'null' inside quotes because string
        // concatenation turns null into that text.
        return "AutoLoginBean{" +
                "mId=" + mId +
                ", mChildOpenid='" + mChildOpenid + '\'' +
                ", mChildUserid='" + mChildUserid + '\'' +
                ", mFatherOpenid='" + mFatherOpenid + '\'' +
                ", mFatherVivotoken='" + mFatherVivotoken + '\'' +
                '}';
    }
}
