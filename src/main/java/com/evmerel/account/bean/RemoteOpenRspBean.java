/*
 * Gson-mapped response with a single long read from "pollDuration"; if that key is absent, the
 * value stays 0.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class RemoteOpenRspBean {
    @SerializedName("pollDuration")
    private long mPollDuration;

    public RemoteOpenRspBean() {
    }

    public long getPollDuration() {
        return mPollDuration;
    }

    public void setPollDuration(long mPollDuration) {
        this.mPollDuration = mPollDuration;
    }
}
