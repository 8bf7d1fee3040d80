/*
 * Gson-mapped count of unread messages for one event type and one person, together with the
 * content text; it has only plain getters and setters.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 各类消息未读数量
 */
public class SecurityEventUnreadRspBean {

    /**
     * 关注人名称/家人名称/"我"
     */
    @SerializedName("remark")
    String mFamilyRemark;
    /**
     * 事件数量
     */
    @SerializedName("num")
    int mNumber;
    /**
     * 事件类型
     */
    @SerializedName("eventType")
    String mEventType;
    /**
     * 事件内容
     */
    @SerializedName("content")
    String mEventContent;

    public String getEventContent() {
        return mEventContent;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getFamilyRemark() {
        return mFamilyRemark;
    }

    /**
     * Gson leaves this at 0 when the num field is absent from the response.
     */
    public int getNumber() {
        return mNumber;
    }

    public void setEventContent(String mEventContent) {
        this.mEventContent = mEventContent;
    }

    public void setEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public void setFamilyRemark(String mFamilyRemark) {
        this.mFamilyRemark = mFamilyRemark;
    }

    /**
     * Stores the value without a range check.
     */
    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }
}
