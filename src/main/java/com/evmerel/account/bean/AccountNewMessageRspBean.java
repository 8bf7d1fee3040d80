/*
 * Wraps a JSON reply with a "hasNew" flag and a "newMsg" message bean. When keys are absent the
 * flag stays false and the message null, and the two are never checked against each other.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @BelongsPackage: com.evmerel.account.bean
 */
public class AccountNewMessageRspBean {

    @SerializedName("newMsg")
    private AccountMessageBean mAccountNewMessage;

    @SerializedName("hasNew")
    private boolean mHasNewMessage;

    public AccountMessageBean getAccountNewMessage() {
        return mAccountNewMessage;
    }

    public boolean isHasNewMessage() {
        return mHasNewMessage;
    }

    public void setAccountNewMessage(AccountMessageBean accountNewMessage) {
        mAccountNewMessage = accountNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        mHasNewMessage = hasNewMessage;
    }
}
