/*
 * Maps a reply carrying an integer type and an integer count; each reads 0 when its key is absent.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

public class SecurityEventGuidRspBean {
    @SerializedName("type")
    private int mType;

    @SerializedName("count")
    private int mCount;

    public final int getCount() {
        return mCount;
    }

    public final int getType() {
        return mType;
    }
}
