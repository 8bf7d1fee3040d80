/*
 * Holds one page of a message list parsed from JSON: a string under "args", a list of message
 * beans under "msgList" and an int under "mPageSize". The accessors do nothing else.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @BelongsPackage: com.evmerel.account.bean
 * @Description: 消息列表响应对象
 */
public class AccountMessageRspBean {

    @SerializedName("args")
    private String mArgs;

    /**
     * Null when "msgList" is absent, so check for null before iterating or reading its size.
     */
    @SerializedName("msgList")
    private List<AccountMessageBean> mAccountMessageBeanList;

    /**
     * The JSON key is "mPageSize" while the field and accessors say PageCountMin. Renaming the
     * field is harmless, but changing the key text leaves this value at 0 after parsing.
     */
    @SerializedName("mPageSize")
    private int mPageCountMin;

    public List<AccountMessageBean> getAccountMessageBeanList() {
        return mAccountMessageBeanList;
    }

    public String getArgs() {
        return mArgs;
    }

    public int getPageCountMin() {
        return mPageCountMin;
    }

    public void setAccountMessageBeanList(List<AccountMessageBean> accountMessageBeanList) {
        mAccountMessageBeanList = accountMessageBeanList;
    }

    public void setArgs(String args) {
        mArgs = args;
    }

    public void setPageCountMin(int pageCountMin) {
        mPageCountMin = pageCountMin;
    }
}
