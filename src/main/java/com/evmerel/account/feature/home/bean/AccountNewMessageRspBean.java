/*
 * Parses whether a new message exists, together with that message; only the boolean has a getter,
 * which is false when hasNew is absent.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountNewMessageRspBean {
    @SerializedName("newMsg")
    private AccountMessageBean mAccountNewMessage;
    @SerializedName("hasNew")
    private boolean mHasNewMessage;

    public final boolean isHasNewMessage() {
        return this.mHasNewMessage;
    }
}
