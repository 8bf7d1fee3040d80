/*
 * Holds the msgExpire number Gson reads from a re-send reply, stored as given with no unit
 * conversion or check.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * desc : 重新发送数据
 */
public class FamilyReInviteBean {

    /**
     * 剩余有效时长
     */
    @SerializedName("msgExpire")
    private int msgExpire;

    public int getMsgExpire() {
        return msgExpire;
    }

    public void setMsgExpire(int msgExpire) {
        this.msgExpire = msgExpire;
    }
}
