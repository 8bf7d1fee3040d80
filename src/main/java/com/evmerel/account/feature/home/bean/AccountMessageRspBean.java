/*
 * Gson target for a page of messages: the message list, an args string and an integer read from
 * the mPageSize key.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountMessageRspBean {
    @SerializedName("args")
    private String mArgs;
    /**
     * Filled from the JSON key mPageSize and returned by getPageCountMin.
     */
    @SerializedName("mPageSize")
    private int mPageCountMin;
    @SerializedName("msgList")
    private List<AccountMessageBean> mAccountMessageBeanList;

    /**
     * Returns null, not an empty list, when the reply has no msgList key.
     */
    public final List<AccountMessageBean> getAccountMessageBeanList() {
        return this.mAccountMessageBeanList;
    }

    public final String getArgs() {
        return this.mArgs;
    }

    public final int getPageCountMin() {
        return this.mPageCountMin;
    }

}
