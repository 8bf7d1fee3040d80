/*
 * Gson-mapped holder for four request-frequency limits that are read from JSON under the keys
 * given in the annotations: a request interval, a maximum request count, a refuse-service interval
 * and a maximum recovery count. Each value is reached through a plain final getter and setter, and
 * none of them is checked. A field whose key is absent keeps the Java default of zero. The
 * toString method prints all four values for logging.
 */
package com.evmerel.account.function.freqctl.bean;

import com.google.gson.annotations.SerializedName;

public class FrequencyConfigBean {

    /**
     * Each field's JSON key differs from its Java name, so renaming a key breaks parsing silently.
     * The field then just stays zero.
     */
    @SerializedName("reqInterval")
    private long mRequestInterval;

    @SerializedName("maxReqTimes")
    private int mRequestCount;

    @SerializedName("refuseServiceInterval")
    private long mRefuseInterval;

    @SerializedName("maxRecoveryReqTimes")
    private int mResetCount;

    public FrequencyConfigBean() {
    }

    public final long getRefuseInterval() {
        return mRefuseInterval;
    }

    public final int getRequestCount() {
        return mRequestCount;
    }

    public final long getRequestInterval() {
        return mRequestInterval;
    }

    public final int getResetCount() {
        return mResetCount;
    }

    public final void setRefuseInterval(long refuseInterval) {
        mRefuseInterval = refuseInterval;
    }

    public final void setRequestCount(int requestCount) {
        mRequestCount = requestCount;
    }

    public final void setRequestInterval(long requestInterval) {
        mRequestInterval = requestInterval;
    }

    public final void setResetCount(int resetCount) {
        mResetCount = resetCount;
    }

    @Override
    public final String toString() {
        // The field names printed here are the Java names, not the JSON keys.
        StringBuilder m = new StringBuilder("FrequencyConfigBean{mRequestInterval=");
        m.append(mRequestInterval);
        m.append(", mRequestCount=");
        m.append(mRequestCount);
        m.append(", mRefuseInterval=");
        m.append(mRefuseInterval);
        m.append(", mResetCount=");
        m.append(mResetCount);
        m.append('}');
        return m.toString();
    }
}
