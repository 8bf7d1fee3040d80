/*
 * A generic response envelope read by Gson, with a payload under "data" plus message, deprecated
 * stat, code and retcode. Code and retcode start at -99999 and keep it when their keys are absent,
 * which tells a missing code apart from a real one such as 0.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DataRsp<T> {
    private static final int DEFAULT_CODE = -99999;
    @Expose
    @SerializedName("data")
    public T mData;
    @Expose(serialize = false)
    @SerializedName("msg")
    protected String mMsg;
    @Expose(serialize = false)
    @SerializedName("stat")
    @Deprecated
    public int mStat;
    @Expose(serialize = false)
    @SerializedName("code")
    protected int mCode = -99999;
    @Expose(serialize = false)
    @SerializedName("retcode")
    protected int mRetCode = -99999;

    public DataRsp() {
        this.mCode = -99999;
    }

    public int getCode() {
        return this.mCode;
    }

    public T getData() {
        return this.mData;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public int getRetCode() {
        return this.mRetCode;
    }

    @Deprecated
    public int getStat() {
        return this.mStat;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public void setRetCode(int retCode) {
        this.mRetCode = retCode;
    }

    public void setStat(int stat) {
        this.mStat = stat;
    }
}
