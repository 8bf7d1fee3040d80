/*
 * Generic reply envelope. Gson fills the status fields retcode, msg, code and stat, and the
 * payload of type T lands in the public mData.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DataRsp<T> {
    /**
     * Stays in mRetCode and mCode when the reply omits those keys, because Gson runs the no-arg
     * constructor and its field initializers. This lets a caller tell a missing code from a real
     * 0.
     */
    public static final int DEFAULT_CODE = -99999;

    @Expose(serialize = false)
    @SerializedName("retcode")
    protected int mRetCode = DEFAULT_CODE;

    @Expose(serialize = false)
    @SerializedName("msg")
    protected String mMsg;

    @Expose
    @SerializedName("data")
    public T mData;

    @Expose(serialize = false)
    @SerializedName("code")
    protected int mCode = DEFAULT_CODE;

    @Expose(serialize = false)
    @SerializedName("stat")
    @Deprecated
    public int mStat;

    public final int getCode() {
        return mCode;
    }

    public final String getMsg() {
        return mMsg;
    }

    public final int getRetCode() {
        return mRetCode;
    }

    // Marks the response code as invalid
    public final void setCodeInvalid() {
        this.mCode = -88888;
    }


    public final void setMsg(String msg) {
        mMsg = msg;
    }

}
