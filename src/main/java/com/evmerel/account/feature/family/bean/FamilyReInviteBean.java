/*
 * Gson-mapped holder of a single int, the "msgExpire" value, which is zero when the key is absent.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

public class FamilyReInviteBean {
    @SerializedName("msgExpire")
    private int mMsgExpire;

    public final int getMsgExpire() {
        return this.mMsgExpire;
    }
}
