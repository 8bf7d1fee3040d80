/*
 * Plain Gson-mapped holder for an age-limit response: the msg text and the popFlag boolean, each
 * with a getter and a setter.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AgeLimitBean {

    @SerializedName("msg")
    String mMsg;

    @SerializedName("popFlag")
    boolean mPopFlag;

    public String getMsg() {
        return mMsg;
    }

    public boolean getPopFlag() {
        return mPopFlag;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setPopFlag(boolean popFlag) {
        mPopFlag = popFlag;
    }
}
