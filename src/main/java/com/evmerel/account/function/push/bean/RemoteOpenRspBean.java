/*
 * Gson-mapped response body holding a single pollDuration value, which can only be read through
 * its getter.
 */
package com.evmerel.account.function.push.bean;

import com.google.gson.annotations.SerializedName;

public class RemoteOpenRspBean {

    @SerializedName("pollDuration")
    private long mPollDuration;

    public final long getPollDuration() {
        return mPollDuration;
    }
}
