/*
 * Holds one account message parsed by Gson: id, title, content, time, image, link text and several
 * link targets (a nested deep-link bean, an H5 URL, a self link type), plus display and link type
 * codes. All fields are private with getters only, so once Gson fills them by reflection this
 * class never changes them.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountMessageBean {
    /**
     * Nested object read from the dpVal key into a DeepLinkRspBean holding a package and its URL
     * list; null when the key is absent.
     */
    @SerializedName("dpVal")
    private DeepLinkRspBean mDeepLinkRspBean;
    @SerializedName("h5Val")
    private String mH5LinkUrl;
    @SerializedName("msgCont")
    private String mMessageContent;
    /**
     * An absent dspType key leaves 0, the same value as an explicit 0.
     */
    @SerializedName("dspType")
    private int mMessageDspType;
    @SerializedName("msgId")
    private String mMessageId;
    @SerializedName("imgUrl")
    private String mMessageImageUrl;
    @SerializedName("linkText")
    private String mMessageLinkText;
    /**
     * Like the display type, 0 when linkType is absent.
     */
    @SerializedName("linkType")
    private int mMessageLinkType;
    /**
     * Kept as the raw string from JSON; no parsing or format check happens here.
     */
    @SerializedName("msgTime")
    private String mMessageTime;
    @SerializedName("msgTitle")
    private String mMessageTitle;
    /**
     * Integer from selfVal, 0 when the key is absent.
     */
    @SerializedName("selfVal")
    private int mSelfLinkType;

    public final DeepLinkRspBean getDeepLinkRspBean() {
        return this.mDeepLinkRspBean;
    }

    public final String getH5LinkUrl() {
        return this.mH5LinkUrl;
    }

    public final String getMessageContent() {
        return this.mMessageContent;
    }

    public final int getMessageDspType() {
        return this.mMessageDspType;
    }

    public final String getMessageId() {
        return this.mMessageId;
    }

    public final String getMessageImageUrl() {
        return this.mMessageImageUrl;
    }

    public final String getMessageLinkText() {
        return this.mMessageLinkText;
    }

    public final int getMessageLinkType() {
        return this.mMessageLinkType;
    }

    public final String getMessageTime() {
        return this.mMessageTime;
    }

    public final String getMessageTitle() {
        return this.mMessageTitle;
    }

    public final int getSelfLinkType() {
        return this.mSelfLinkType;
    }

}
