/*
 * Maps an unread-events summary. Gson fills all four fields, but only content and num have
 * getters, and num reads 0 when absent.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

public class SecurityEventUnreadRspBean {
    @SerializedName("eventType")
    String mEventType;
    @SerializedName("content")
    String mEventContent;
    @SerializedName("num")
    int mNumber;
    @SerializedName("remark")
    String mFamilyRemark;

    public final String getEventContent() {
        return mEventContent;
    }

    public final int getNumber() {
        return mNumber;
    }
}
