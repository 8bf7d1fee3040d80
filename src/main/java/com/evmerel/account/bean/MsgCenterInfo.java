/*
 * Gson-mapped message description with ids, version, sender, callback address, a degrade value,
 * server timestamp, time-out and time-to-live. Only the time-out getter transforms its value. Its
 * setter and toString work in the stored seconds, and ttl is returned unconverted.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 参数：
 * ttl:消息存活时间
 * timeOutLimit:反馈客户端超时时间（秒），getter返回毫秒
 * callbackUrl:反馈服务器的回调地址
 */
public class MsgCenterInfo {
    @SerializedName("callbackUrl")
    private String mCallbackUrl;
    @SerializedName("degrade")
    private int mDegrade;
    @SerializedName("messageId")
    private String mMessageId;
    @SerializedName("messageVersion")
    private String mMessageVersion;
    /**
     * The JSON key "sender" maps to the value returned by getMsgCenterNumber.
     */
    @SerializedName("sender")
    private String mMsgCenterNumber;
    /**
     * Boxed Long, so it stays null when the key is missing from the JSON, and the getter can then
     * return null.
     */
    @SerializedName("serverTimestamp")
    private Long mServerTimestamp;
    @SerializedName("timeOutLimit")
    private int mTimeOutLimit;
    @SerializedName("ttl")
    private int mTtl;

    public String getCallbackUrl() {
        return mCallbackUrl;
    }

    public int getDegrade() {
        return mDegrade;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getMessageVersion() {
        return mMessageVersion;
    }

    public String getMsgCenterNumber() {
        return mMsgCenterNumber;
    }

    public Long getServerTimestamp() {
        return mServerTimestamp;
    }

    public int getTimeOutLimit() {
        // Multiplies on every call: a stored 30 yields 30000. Values above 2147483 seconds exceed
        // int range and wrap around in int arithmetic.
        return mTimeOutLimit * 1000;
    }

    public int getTtl() {
        return mTtl;
    }

    public void setCallbackUrl(final String callbackUrl) {
        this.mCallbackUrl = callbackUrl;
    }

    public void setDegrade(final int degrade) {
        this.mDegrade = degrade;
    }

    public void setMessageId(final String messageId) {
        this.mMessageId = messageId;
    }

    public void setMessageVersion(final String messageVersion) {
        this.mMessageVersion = messageVersion;
    }

    public void setMsgCenterNumber(final String msgNumber) {
        this.mMsgCenterNumber = msgNumber;
    }

    public void setServerTimestamp(final Long serverTimestamp) {
        this.mServerTimestamp = serverTimestamp;
    }

    public void setTimeOutLimit(final int timeOutLimit) {
        // Expects seconds. Passing the getter's millisecond result back in would multiply by 1000
        // a second time.
        this.mTimeOutLimit = timeOutLimit;
    }

    public void setTtl(final int ttl) {
        this.mTtl = ttl;
    }

    @Override
    public String toString() {
        // Includes only the sender and the raw seconds value; ids and the callback address are
        // left out.
        return "Model{"
                + "mMsgCenterNumber='" + mMsgCenterNumber + '\''
                + ", mTimeOutLimit=" + mTimeOutLimit
                + '}';
    }
}
