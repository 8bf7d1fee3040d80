/*
 * Gson fills a request-frequency configuration with four values: a request interval, a maximum
 * request count, a refuse-service interval and a maximum recovery request count. The Java names
 * differ from the JSON keys, so only the SerializedName strings have to match the server. The
 * shown code fixes no unit for the two intervals.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class FrequencyConfigBean {
    @SerializedName("reqInterval")
    private long mRequestInterval;
    @SerializedName("maxReqTimes")
    private int mRequestCount;
    @SerializedName("refuseServiceInterval")
    private long mRefuseInterval;
    /**
     * The JSON key "maxRecoveryReqTimes" lands in a field and accessors named for a reset count.
     */
    @SerializedName("maxRecoveryReqTimes")
    private int mResetCount;

    public long getRequestInterval() {
        return mRequestInterval;
    }

    public void setRequestInterval(long requestInterval) {
        mRequestInterval = requestInterval;
    }

    public int getRequestCount() {
        return mRequestCount;
    }

    public void setRequestCount(int requestCount) {
        mRequestCount = requestCount;
    }

    public long getRefuseInterval() {
        return mRefuseInterval;
    }

    public void setRefuseInterval(long refuseInterval) {
        mRefuseInterval = refuseInterval;
    }

    public int getResetCount() {
        return mResetCount;
    }

    public void setResetCount(int resetCount) {
        mResetCount = resetCount;
    }

    /**
     * Prints the Java field names, not the JSON keys.
     */
    @Override
    public String toString() {
        return "FrequencyConfigBean{" +
                "mRequestInterval=" + mRequestInterval +
                ", mRequestCount=" + mRequestCount +
                ", mRefuseInterval=" + mRefuseInterval +
                ", mResetCount=" + mResetCount +
                '}';
    }
}
