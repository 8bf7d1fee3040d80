/*
 * Public fields hold the safety level string and the list of integer item ids; SafeCheckData edits
 * both of them in place.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckV2NewRsp implements Serializable {
    @SerializedName("userSafeLevel")
    public String mAccountSafeLevel;
    @SerializedName("itemList")
    public List<Integer> mItemList;
}
