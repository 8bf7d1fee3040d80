/*
 * Gson-mapped message-center settings: callback URL, degrade flag, message id and version, sender
 * number, server timestamp, timeout, ttl and three settings with built-in defaults. Most getters
 * return the stored values unchanged; getTimeOutLimitMillis scales the timeout by 1000.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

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
     * The "sender" key is stored as mMsgCenterNumber.
     */
    @SerializedName("sender")
    private String mMsgCenterNumber;
    /**
     * Boxed Long, so it stays null when the key is absent, and a caller that unboxes it would then
     * throw NullPointerException.
     */
    @SerializedName("serverTimestamp")
    private Long mServerTimestamp;
    @SerializedName("timeOutLimit")
    private int mTimeOutLimit;
    @SerializedName("ttl")
    private int mTtl;
    /**
     * These field initializers give 1, 5 and 10 when the JSON lacks the keys, because Gson builds
     * the object through its default constructor and only overwrites keys that are present.
     */
    @SerializedName("mnoVerifySwitch")
    private int mMnoVerifySwitch = 1;
    @SerializedName("mnoForegroundTimeout")
    private int mMnoForegroundTimeout = 5;
    @SerializedName("accTokenEstMaxCost")
    private int mAccTokenEstMaxCost = 10;

    public final int getAccTokenEstMaxCost() {
        return this.mAccTokenEstMaxCost;
    }

    public final String getCallbackUrl() {
        return this.mCallbackUrl;
    }

    public final int getDegrade() {
        return this.mDegrade;
    }

    public final String getMessageId() {
        return this.mMessageId;
    }

    public final String getMessageVersion() {
        return this.mMessageVersion;
    }

    public final int getMnoForegroundTimeout() {
        return this.mMnoForegroundTimeout;
    }

    public final int getMnoVerifySwitch() {
        return this.mMnoVerifySwitch;
    }

    public final String getMsgCenterNumber() {
        return this.mMsgCenterNumber;
    }

    public final Long getServerTimestamp() {
        return this.mServerTimestamp;
    }

    /**
     * Multiplies the stored value by 1000, so 30 gives 30000; a stored value above 2147483
     * overflows int and wraps negative.
     */
    public final int getTimeOutLimitMillis() {
        return this.mTimeOutLimit * 1000;
    }

    @Override
    public final String toString() {
        // Prints only the sender number and the raw timeout, under the label "Model".
        return "Model{mMsgCenterNumber='" + this.mMsgCenterNumber + '\'' + ", mTimeOutLimit=" + this.mTimeOutLimit + '}';
    }
}
