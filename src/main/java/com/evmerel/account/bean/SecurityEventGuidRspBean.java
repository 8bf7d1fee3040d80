/*
 * Gson model with two int fields, count and type, each left at 0 when its JSON key is absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class SecurityEventGuidRspBean {

    @SerializedName("count")
    private int mCount;
    @SerializedName("type")
    private int mType;

    public int getCount() {
        return mCount;
    }

    public int getType() {
        return mType;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setType(int type) {
        mType = type;
    }
}
